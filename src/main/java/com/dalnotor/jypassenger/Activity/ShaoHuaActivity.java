/*
 * Message screen where six tag views insert fixed phrases into a comment box with a 20-character
 * budget. A tap calls addettext or removeettext, which rebuild the box from shlist as
 * comma-terminated phrases; setText then fires mTextWatcher. The watcher prunes shlist, updates
 * the remaining-count view and the enabled state of sh_t8, and selects or deselects each tag
 * through addtvsel and removetvsel, depending on whether its phrase appears in the box. Tag
 * selection is therefore derived from the text, and onClick reads it to choose between adding and
 * removing.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;

import java.util.ArrayList;

/**
 * 选择标签并输入捎话内容的界面；
 * 
 */
public class ShaoHuaActivity extends Activity implements View.OnClickListener {
	/**
	 * top左边返回
	 */
	private ImageView activity_sh_fh;
	/**
	 * 输入框
	 */
	private EditText sh_et1;
	/**
	 * Tag；
	 */
	private TextView sh_t1, sh_t2, sh_t3, sh_t4, sh_t5, sh_t6, sh_t7, sh_t8;
	/**
	 * Phrases for sh_t1 to sh_t6 in that order; the watcher matches them with contains, so a
	 * phrase typed by hand also selects its tag.
	 */
	private String st1 = "时间可商量", st2 = "行李多", st3 = "打车往返程", st4 = "不爱聊天",
			st5 = "在线支付", st6 = "现金支付";
	/**
	 * 选择的不同的taglist
	 */
	private ArrayList<TextView> tvlist = new ArrayList<TextView>();

	/**
	 * Scratch flag reset on every addtvsel call; it carries nothing between calls.
	 */
	private boolean hasitem = true;
	private String shstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaohua);
		initView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化数据；
	 */
	private void initView() {
		sh_et1 = (EditText) findViewById(R.id.sh_et1);
		activity_sh_fh = (ImageView) findViewById(R.id.activity_sh_fh);
		activity_sh_fh.setOnClickListener(this);
		sh_t1 = (TextView) findViewById(R.id.sh_t1);
		sh_t2 = (TextView) findViewById(R.id.sh_t2);
		sh_t3 = (TextView) findViewById(R.id.sh_t3);
		sh_t4 = (TextView) findViewById(R.id.sh_t4);
		sh_t5 = (TextView) findViewById(R.id.sh_t5);
		sh_t6 = (TextView) findViewById(R.id.sh_t6);
		sh_t7 = (TextView) findViewById(R.id.sh_t7);
		sh_t8 = (TextView) findViewById(R.id.sh_t8);
		sh_t1.setOnClickListener(this);
		sh_t2.setOnClickListener(this);
		sh_t3.setOnClickListener(this);
		sh_t4.setOnClickListener(this);
		sh_t5.setOnClickListener(this);
		sh_t6.setOnClickListener(this);
		// sh_t7 gets no listener; it only shows the remaining character count.
		sh_t8.setOnClickListener(this);

		sh_et1.addTextChangedListener(mTextWatcher);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;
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
			/** 得到输入框输入的字符串 */
			String et1 = s.toString();
			// A phrase deleted from the box by hand leaves the tapped list too.
			for (int i = shlist.size() - 1; i >= 0; i--) {
				// Iterating from the last index means a removal never shifts an element that is
				// still to be checked.
				if (!et1.contains(shlist.get(i))) {
					shlist.remove(i);
				}
			}
			// Example: the box "行李多," is 4 characters, so the count shows 16.
			sh_t7.setText(20 - et1.length() + "");
			if (et1.equals("")) {
				sh_t8.setEnabled(false);
			} else {
				sh_t8.setEnabled(true);
			}
			if (et1.contains(st1)) {
				addtvsel(sh_t1);
			} else if (!et1.contains(st1)) {
				removetvsel(sh_t1);
			}

			if (et1.contains(st2)) {
				addtvsel(sh_t2);
			} else if (!et1.contains(st2)) {
				removetvsel(sh_t2);
			}

			if (et1.contains(st3)) {
				addtvsel(sh_t3);
			} else if (!et1.contains(st3)) {
				removetvsel(sh_t3);
			}

			if (et1.contains(st4)) {
				addtvsel(sh_t4);
			} else if (!et1.contains(st4)) {
				removetvsel(sh_t4);
			}

			if (et1.contains(st5)) {
				addtvsel(sh_t5);
			} else if (!et1.contains(st5)) {
				removetvsel(sh_t5);
			}

			if (et1.contains(st6)) {
				addtvsel(sh_t6);
			} else if (!et1.contains(st6)) {
				removetvsel(sh_t6);
			}
		}
	};

	/**
	 * Tags added by tapping, in tap order. The watcher drops those whose phrase is no longer in the
	 * box.
	 */
	private ArrayList<String> shlist = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sh_fh:
			finish();
			break;
		case R.id.sh_t1:
			// Selected means the watcher found the phrase in the box, so a second tap removes it.
			if (sh_t1.isSelected()) {
				removeettext(st1);

			} else {
				addettext(st1);
			}
			break;
		case R.id.sh_t2:
			if (sh_t2.isSelected()) {
				removeettext(st2);
			} else {
				addettext(st2);
			}
			break;
		case R.id.sh_t3:
			if (sh_t3.isSelected()) {
				removeettext(st3);
			} else {
				addettext(st3);
			}
			break;
		case R.id.sh_t4:
			if (sh_t4.isSelected()) {
				removeettext(st4);
			} else {
				addettext(st4);
			}
			break;
		case R.id.sh_t5:
			if (sh_t5.isSelected()) {
				removeettext(st5);
			} else {
				addettext(st5);
			}
			break;
		case R.id.sh_t6:
			if (sh_t6.isSelected()) {
				removeettext(st6);
			} else {
				addettext(st6);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据selectist删除taglist
	 * 
	 * @param sh_tv
	 */
	private void removetvsel(TextView sh_tv) {
		sh_tv.setSelected(false);
		// Loops until every copy is removed, though addtvsel keeps at most one; the remaining tags
		// are reselected after each removal.
		while (tvlist.remove(sh_tv)) {
			for (TextView tv : tvlist) {
				tv.setSelected(true);
			}
			System.out.println("tvlist.size()>>>" + tvlist.size());
		}
	}

	/**
	 * 根据selectist添加taglist
	 * 
	 * @param sh_tv
	 */
	private void addtvsel(TextView sh_tv) {
		hasitem = true;
		if (tvlist.size() > 0) {
			for (TextView tv : tvlist) {
				if (tv == sh_tv) {
					hasitem = false;
				}
			}
		}
		if (hasitem) {
			tvlist.add(sh_tv);
		}
		for (TextView tv : tvlist) {
			tv.setSelected(true);

		}
		System.out.println("tvlist.size()>>>" + tvlist.size());
	}

	/**
	 * 根据点击tag添加文本
	 * 
	 * @param ss
	 */
	private void addettext(String ss) {
		// The limit counts the current text plus the tag and the comma appended after it.
		if (sh_et1.getText().toString().length() + ss.length() + 1 <= 20) {
			// Example: box "行李多," (4) and tag "时间可商量" (5) give 4+5+1=10 ≤ 20, so the box becomes
			// "行李多,时间可商量,"; a tag that would pass 20 is ignored without feedback.
			shstr = "";
			shlist.add(ss);
			for (int i = 0; i < shlist.size(); i++) {
				shstr = shstr + shlist.get(i) + ",";
			}
			// The box is rebuilt only from shlist, so free text typed before the tap is replaced;
			// setText then runs the watcher, which selects the new tag.
			sh_et1.setText(shstr);
		}
	}

	/**
	 * 根据点击tag删除文本
	 * 
	 * @param ss
	 */
	private void removeettext(String ss) {
		shstr = "";
		// Removes one copy; if the phrase was typed by hand and never tapped, shlist is unchanged,
		// but the rebuild still drops the typed text.
		shlist.remove(ss);
		for (int i = 0; i < shlist.size(); i++) {
			shstr = shstr + shlist.get(i) + ",";
		}
		sh_et1.setText(shstr);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
