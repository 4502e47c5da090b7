/*
 * Shows a screen with three tappable text options that act as a single choice, tracked only
 * through each view's selected state. onCreate hands the new instance to the ActivityJumpControl
 * singleton, then inflates the layout and wires clicks in initView. onClick then keeps at most one
 * option selected at a time. The back image calls gotoMainActivity and popAllActivity on that same
 * singleton before closing, while qxdd_tv just closes this screen.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Tools.ActivityJumpControl;

public class DingDnaQXActivity extends Activity implements View.OnClickListener{
    private TextView qxdd_tv,xcqx_tv1,xcqx_tv2,xcqx_tv3;
    private ImageView xingc_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before setContentView, so the instance is registered even if inflation or initView
        // fails afterwards.
        ActivityJumpControl.getInstance(this).pushActivity(this);
        setContentView(R.layout.activity_xcqx);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        qxdd_tv = (TextView) findViewById(R.id.qxdd_tv);
        qxdd_tv.setOnClickListener(this);
        xingc_fanhui = (ImageView) findViewById(R.id.xingc_fanhui);
        xingc_fanhui.setOnClickListener(this);
        xcqx_tv1 = (TextView) findViewById(R.id.xcqx_tv1);
        xcqx_tv2 = (TextView) findViewById(R.id.xcqx_tv2);
        xcqx_tv3 =(TextView) findViewById(R.id.xcqx_tv3);
        xcqx_tv1.setOnClickListener(this);
        xcqx_tv2.setOnClickListener(this);
        xcqx_tv3.setOnClickListener(this);
        // All three start unselected, so nothing is chosen until the user taps one; nothing in
        // this class reads the choice back.
        xcqx_tv2.setSelected(false);
        xcqx_tv3.setSelected(false);
        xcqx_tv1.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xingc_fanhui:
                // Order matters: main activity is started first, then the tracked stack is popped,
                // then this instance is finished explicitly.
                ActivityJumpControl.getInstance(this).gotoMainActivity();
                ActivityJumpControl.getInstance(this).popAllActivity();
                finish();
                break;
            // Each option branch clears the other two before selecting itself, so exactly one
            // stays selected; tapping the already selected option leaves it selected.
            case R.id.xcqx_tv1:
                xcqx_tv2.setSelected(false);
                xcqx_tv3.setSelected(false);
                xcqx_tv1.setSelected(true);
                break;
            case R.id.xcqx_tv2:
                xcqx_tv1.setSelected(false);
                xcqx_tv3.setSelected(false);
                xcqx_tv2.setSelected(true);
                break;
               case R.id.xcqx_tv3:
                xcqx_tv1.setSelected(false);
                xcqx_tv2.setSelected(false);
                xcqx_tv3.setSelected(true);
                break;
            // Last case, so no break is needed; unlike the back image it does not open the main
            // activity.
            case R.id.qxdd_tv:
                finish();
        }
    }

}
