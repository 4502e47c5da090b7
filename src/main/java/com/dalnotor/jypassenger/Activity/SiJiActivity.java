/*
 * Shows a screen of rating tags for a driver. onCreate inflates the layout, then initView looks up
 * the tag container and the back image, and init adds one TextView per entry of mNames to that
 * container. Tapping the back image closes the activity.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Views.LayoutViewGroup;

public class SiJiActivity extends Activity implements View.OnClickListener{
    private LayoutViewGroup bq;
    private ImageView siji_fanhui;

    /**
     * Each entry is a tag followed by a space and a number, and it is shown exactly as written.
     */
    private String[] mNames = {"服务热情 9", "接驾很快 7", "驾驶娴熟平稳 7", "态度友好 7", "熟悉路线 7", "及时送达 7", "热情礼貌 7", "神准时 7",
            "车内干净无异味 6", "准时送达目的地 6", "认路王 6", "中国好车技 6", "五星级干净 5", "按表计费 4", "贴心 4", "聊得来 3", "帮拿行李 2", "主动联系 9",
            "安静舒适 7", "其它,请补充 1",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siji);
        // initView must run first, because init adds children to bq, which is only looked up there.
        initView();
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void init() {
        // One params object is passed for every child, so every tag gets the same wrap-content
        // size and margins.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // These margins are raw pixel values, so the gap between tags looks smaller on denser
        // screens.
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        lp.topMargin = 15;
        lp.bottomMargin = 15;

        for (int i = 0; i < mNames.length; i++) {
            TextView view = new TextView(this);
            view.setText(mNames[i]);
            view.setTextColor(Color.WHITE);
            // The background drawable is looked up again for each tag in the loop.
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
            bq.addView(view, lp);
        }
    }

    private void initView() {
        bq = (LayoutViewGroup) findViewById(R.id.siji_biaoqian);
        siji_fanhui= (ImageView) findViewById(R.id.siji_fanhui);
        siji_fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image registers this listener, so every other id falls through to the
        // empty default.
        switch (view.getId()){
            case R.id.siji_fanhui:
                finish();
                break;
            default:break;
        }
    }

}
