/*
 * Rating screen: five star icons set a star count and change the headline and the texts of eight
 * tags that the user can toggle, a text watcher enables or disables the submit view from the
 * comment box, and submitting opens the trip details screen with the star count. State lives in
 * the views themselves (selected flags, visibility, enabled) plus the xxnum string. onCreate
 * builds the same five-star state that the fifth star's branch restores. Every tap goes through
 * the single onClick switch on view id.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotor.jypassenger.Bean.GetOrderISRobedBean;
import com.dalnotor.jypassenger.Bean.SubMitOrderResultBean;
import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Tools.ActivityJumpControl;

/**
 * 评价界面：根据选择的星级显示不同的评价标签
 */

public class PingJiaActivity extends Activity implements
		View.OnClickListener {

	private ImageView pj_fanhui; // 返回
	/**
	 * Submit view; both the star branches and mTextWatcher set its enabled state, and whichever
	 * ran last decides it.
	 */
	private TextView pop_zhifu_tv; // 评价
	private EditText pj_et; // 输入框
	/**
	 * Container for the tag rows; every star branch sets it visible, and nothing in this class
	 * hides it.
	 */
	private LinearLayout ll; // 动态显示隐藏布局

	private TextView pj_t1, pj_t2, pj_t3, pj_t4, pj_t5, pj_t6, pj_t7, pj_t8;
	/**
	 * tv1 holds the rating headline, tv2 is shown for one to four stars and tv3 only for five, and
	 * tv4 is a separate on/off toggle that starts selected.
	 */
	private TextView tv1, tv2, tv3, tv4; // 文本
	private ImageView iv1, iv2, iv3, iv4, iv5; // 不同的评价点击事件
	private SubMitOrderResultBean OrderResultBean; //订单结果的bean
	private GetOrderISRobedBean bean;
	/**
	 * Enables submit for any non-empty comment and disables it when the box is emptied, whatever
	 * the current star count, so clearing the box at four or five stars disables submit until a
	 * star is tapped again.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().equals("")) {
				pop_zhifu_tv.setEnabled(false);
			} else {
				pop_zhifu_tv.setEnabled(true);
			}

		}

	};
	/**
	 * Star count as a string, passed on as the "xxnum" extra; it starts at "5" to match the
	 * five-star state built in onCreate.
	 */
	private String xxnum="5";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		// Both beans are read from the intent extras under these keys; an absent extra leaves the
		// field null.
		OrderResultBean = (SubMitOrderResultBean) getIntent()
				.getSerializableExtra("OrderResultBean");
		bean = (GetOrderISRobedBean) getIntent().getSerializableExtra(
				"OrderBean");
		pj_fanhui = (ImageView) findViewById(R.id.pj_fanhui);
		pj_fanhui.setOnClickListener(this);
		pj_et = (EditText) findViewById(R.id.pj_et);
		ll = (LinearLayout) findViewById(R.id.activity_pj_ll);
		pj_t1 = (TextView) findViewById(R.id.pj_t1);
		pj_t2 = (TextView) findViewById(R.id.pj_t2);
		pj_t3 = (TextView) findViewById(R.id.pj_t3);
		pj_t4 = (TextView) findViewById(R.id.pj_t4);
		pj_t5 = (TextView) findViewById(R.id.pj_t5);
		pj_t6 = (TextView) findViewById(R.id.pj_t6);
		pj_t7 = (TextView) findViewById(R.id.pj_t7);
		pj_t8 = (TextView) findViewById(R.id.pj_t8);
		pop_zhifu_tv = (TextView) findViewById(R.id.pop_zhifu_tv);
		tv1 = (TextView) findViewById(R.id.activity_pj_tv1);
		tv2 = (TextView) findViewById(R.id.activity_pj_tv2);
		tv3 = (TextView) findViewById(R.id.activity_pj_tv3);
		tv4 = (TextView) findViewById(R.id.activity_pj_tv4);
		iv1 = (ImageView) findViewById(R.id.activity_pj_iv1);
		iv2 = (ImageView) findViewById(R.id.activity_pj_iv2);
		iv3 = (ImageView) findViewById(R.id.activity_pj_iv3);
		iv4 = (ImageView) findViewById(R.id.activity_pj_iv4);
		iv5 = (ImageView) findViewById(R.id.activity_pj_iv5);

		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		tv4.setOnClickListener(this);

		pj_t1.setOnClickListener(this);
		pj_t2.setOnClickListener(this);
		pj_t3.setOnClickListener(this);
		pj_t4.setOnClickListener(this);
		pj_t5.setOnClickListener(this);
		pj_t6.setOnClickListener(this);
		pj_t7.setOnClickListener(this);
		pj_t8.setOnClickListener(this);
		pop_zhifu_tv.setOnClickListener(this);

		// 初始化全部状态为非选择
		pj_t1.setSelected(false);
		pj_t2.setSelected(false);
		pj_t3.setSelected(false);
		pj_t4.setSelected(false);
		pj_t5.setSelected(false);
		pj_t6.setSelected(false);
		pj_t7.setSelected(false);
		pj_t8.setSelected(false);
		// Tags start deselected and tv4 starts selected; tapping any of them only flips its own
		// flag.
		tv4.setSelected(true);
		// 初始化为非常满意的图标全亮
		iv1.setSelected(true);
		iv2.setSelected(true);
		iv3.setSelected(true);
		iv4.setSelected(true);
		iv5.setSelected(true);
		// 初始化非常满意状态以及按钮可用状态；以及文本状态
		tv1.setText("非常满意");
		// These view states match the activity_pj_iv5 branch of onClick; change both together so
		// the first screen looks the same as a tap on the fifth star.
		ll.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.VISIBLE);
		// Submit starts enabled even with an empty box, as at five stars; the watcher only runs
		// once the text changes.
		pop_zhifu_tv.setEnabled(true);

		pj_t1.setText("态度友好");
		pj_t2.setText("驾驶娴熟平稳");
		pj_t3.setText("准时送达目的地");
		pj_t4.setText("车内干净无异味");
		pj_t5.setText("熟悉路线");
		pj_t6.setText("按表计费");
		pj_t7.setText("接驾很快");
		// INVISIBLE rather than GONE keeps the eighth tag's space in the layout, since five stars
		// use only seven tags.
		pj_t8.setVisibility(View.INVISIBLE);

		pj_et.addTextChangedListener(mTextWatcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pj_fanhui:// 返回
			finish();
			break;
		case R.id.activity_pj_iv1:// 评价状态改变
			// For n stars, icons 1 to n are lit. One to three stars disable submit while the box
			// is empty; four and five enable it at once.
			xxnum="1";
			// Example: with "ok" typed, length 2 > 0 keeps submit enabled; with an empty box it
			// stays disabled until text is entered and the watcher enables it.
			pop_zhifu_tv.setEnabled(pj_et.getText().length() > 0);
			iv1.setSelected(true);
			iv2.setSelected(false);
			iv3.setSelected(false);
			iv4.setSelected(false);
			iv5.setSelected(false);

			tv1.setText("极不满意");
			ll.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);

			// Only the tag texts change with the star count, not the tags' selected flags, so a
			// tag picked under one set of phrases stays selected showing the new phrase.
			pj_t1.setText("其它,请补充");
			pj_t2.setText("未送达指定终点");
			pj_t3.setText("司机多收费");
			pj_t4.setText("司机绕路");
			pj_t5.setText("接驾太慢");
			pj_t6.setText("车内脏乱不舒适");
			pj_t7.setText("危险驾驶");
			pj_t8.setText("服务态度恶劣");
			pj_t8.setVisibility(View.VISIBLE);

			break;
		case R.id.activity_pj_iv2:
			xxnum="2";
			pop_zhifu_tv.setEnabled(pj_et.getText().length() > 0);
			iv1.setSelected(true);
			iv2.setSelected(true);
			iv3.setSelected(false);
			iv4.setSelected(false);
			iv5.setSelected(false);

			tv1.setText("不满意");
			ll.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);
			pj_t1.setText("其它,请补充");
			pj_t2.setText("未送达指定终点");
			pj_t3.setText("司机多收费");
			pj_t4.setText("司机绕路");
			pj_t5.setText("接驾太慢");
			pj_t6.setText("车内脏乱不舒适");
			pj_t7.setText("危险驾驶");
			pj_t8.setText("服务态度恶劣");
			pj_t8.setVisibility(View.VISIBLE);
			break;
		case R.id.activity_pj_iv3:
			// Three stars reuse some one- and two-star phrases in other positions, so after a star
			// change the same tag view can carry a different phrase.
			xxnum="3";
			pop_zhifu_tv.setEnabled(pj_et.getText().length() > 0);
			iv1.setSelected(true);
			iv2.setSelected(true);
			iv3.setSelected(true);
			iv4.setSelected(false);
			iv5.setSelected(false);

			tv1.setText("一般需要改进");
			ll.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);

			pj_t1.setText("服务态度差");
			pj_t2.setText("接驾较慢");
			pj_t3.setText("行驶路线有异议");
			pj_t4.setText("车内不够整洁");
			pj_t5.setText("其它,请补充");

			pj_t6.setText("未送达指定终点");
			pj_t7.setText("驾驶不平稳");
			pj_t8.setText("司机多收费");
			pj_t8.setVisibility(View.VISIBLE);
			break;
		case R.id.activity_pj_iv4:
			xxnum="4";
			pop_zhifu_tv.setEnabled(true);
			iv1.setSelected(true);
			iv2.setSelected(true);
			iv3.setSelected(true);
			iv4.setSelected(true);
			iv5.setSelected(false);

			tv1.setText("较满意,仍可改进");
			ll.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);

			pj_t1.setText("接驾较慢");
			pj_t2.setText("车内不够整洁");
			pj_t3.setText("其它,请补充");

			pj_t4.setText("未送达指定终点");
			pj_t5.setText("驾驶不平稳");
			pj_t6.setText("司机多收费");
			pj_t7.setText("路线不熟悉");
			pj_t8.setText("服务态度不好");
			pj_t8.setVisibility(View.VISIBLE);
			break;
		case R.id.activity_pj_iv5:
			xxnum="5";
			pop_zhifu_tv.setEnabled(true);
			iv1.setSelected(true);
			iv2.setSelected(true);
			iv3.setSelected(true);
			iv4.setSelected(true);
			iv5.setSelected(true);

			tv1.setText("非常满意");
			ll.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.VISIBLE);

			pj_t1.setText("态度友好");
			pj_t2.setText("驾驶娴熟平稳");
			pj_t3.setText("准时送达目的地");
			pj_t4.setText("车内干净无异味");
			pj_t5.setText("熟悉路线");

			pj_t6.setText("按表计费");
			pj_t7.setText("接驾很快");
			pj_t8.setVisibility(View.INVISIBLE);
			break;

		// Each tag and tv4 flips its own selected flag; nothing else in this class reads these
		// flags, and submit does not pass them on.
		case R.id.pj_t1:
			if (pj_t1.isSelected()) {
				pj_t1.setSelected(false);
			} else {
				pj_t1.setSelected(true);
			}
			break;

		case R.id.pj_t2:
			if (pj_t2.isSelected()) {
				pj_t2.setSelected(false);
			} else {
				pj_t2.setSelected(true);
			}
			break;

		case R.id.pj_t3:
			if (pj_t3.isSelected()) {
				pj_t3.setSelected(false);
			} else {
				pj_t3.setSelected(true);
			}
			break;

		case R.id.pj_t4:
			if (pj_t4.isSelected()) {
				pj_t4.setSelected(false);
			} else {
				pj_t4.setSelected(true);
			}
			break;

		case R.id.pj_t5:
			if (pj_t5.isSelected()) {
				pj_t5.setSelected(false);
			} else {
				pj_t5.setSelected(true);
			}
			break;
		case R.id.pj_t6:
			if (pj_t6.isSelected()) {
				pj_t6.setSelected(false);
			} else {
				pj_t6.setSelected(true);
			}
			break;
		case R.id.pj_t7:
			if (pj_t7.isSelected()) {
				pj_t7.setSelected(false);
			} else {
				pj_t7.setSelected(true);
			}
			break;
		case R.id.pj_t8:
			if (pj_t8.isSelected()) {
				pj_t8.setSelected(false);
			} else {
				pj_t8.setSelected(true);
			}
			break;
		case R.id.activity_pj_tv4:
			if (tv4.isSelected()) {
				tv4.setSelected(false);
			} else {
				tv4.setSelected(true);
			}
			break;
		// Opens the main screen and the trip details with the star count above it, then pops the
		// tracked activities, then finishes this one, in that order.
		case R.id.pop_zhifu_tv:
			ActivityJumpControl.getInstance(this).gotoMainActivity();
			Intent xiangqing = new Intent(this, XCxiangqingActivity.class);
			// Only the star count travels with this intent; the comment text, the tag flags and
			// the two beans read in onCreate are not passed on.
			xiangqing.putExtra("xxnum", xxnum);
			startActivity(xiangqing);
			ActivityJumpControl.getInstance(this).popAllActivity();
			finish();
			break;
		default:
			break;
		}

	}
}
