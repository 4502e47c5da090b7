/*
 * Shows a detail screen whose five star views light up to match the count passed in the "xxnum"
 * extra. Taps on its buttons go back, jump to the main screen, or start a phone call. A count of
 * five also shows a centred toast built from a custom layout. onCreate registers the activity with
 * the shared ActivityJumpControl before any of this runs.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Tools.ActivityJumpControl;

public class XCxiangqingActivity extends Activity implements View.OnClickListener{
    /**
     * Star count as a string, "1" to "5", read from the intent in onCreate; the extra must be
     * present, because initStars calls equals on it.
     */
    private String itemIndex;
    private ImageView activity_xq_iv1,xcxq_fanhui,activity_xq_iv2,activity_xq_iv3,activity_xq_iv4,activity_xq_iv5,xcxq_bohao;
    Toast toast=null;
    private TextView xcxq_gd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityJumpControl.getInstance(this).pushActivity(this);
        setContentView(R.layout.activity_xcxq);
        itemIndex=getIntent().getStringExtra("xxnum");

        // initView must run before initStars, which uses the star fields that initView fills.
        initView();
        initStars();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Lights the first n stars for n from "1" to "5" by selecting them and unselecting the rest.
     * For example, "3" selects iv1 to iv3 and unselects iv4 and iv5. Any other string matches no
     * branch and leaves every star as the layout set it.
     */
    private void initStars() {
        if(itemIndex.equals("1")){
            activity_xq_iv1.setSelected(true);
            activity_xq_iv2.setSelected(false);
            activity_xq_iv3.setSelected(false);
            activity_xq_iv4.setSelected(false);
            activity_xq_iv5.setSelected(false);
        }else if(itemIndex.equals("2")){
            activity_xq_iv1.setSelected(true);
            activity_xq_iv2.setSelected(true);
            activity_xq_iv3.setSelected(false);
            activity_xq_iv4.setSelected(false);
            activity_xq_iv5.setSelected(false);
        }else if(itemIndex.equals("3")){
            activity_xq_iv1.setSelected(true);
            activity_xq_iv2.setSelected(true);
            activity_xq_iv3.setSelected(true);
            activity_xq_iv4.setSelected(false);
            activity_xq_iv5.setSelected(false);
        }else if(itemIndex.equals("4")){
            activity_xq_iv1.setSelected(true);
            activity_xq_iv2.setSelected(true);
            activity_xq_iv3.setSelected(true);
            activity_xq_iv4.setSelected(true);
            activity_xq_iv5.setSelected(false);
        }else if(itemIndex.equals("5")){
            activity_xq_iv1.setSelected(true);
            activity_xq_iv2.setSelected(true);
            activity_xq_iv3.setSelected(true);
            activity_xq_iv4.setSelected(true);
            activity_xq_iv5.setSelected(true);
            // Only the full five-star count shows the toast.
            setToast();
        }
    }

    private void initView() {

        activity_xq_iv1=findViewById(R.id.activity_xq_iv1);
        xcxq_fanhui=findViewById(R.id.xcxq_fanhui);
        activity_xq_iv2=findViewById(R.id.activity_xq_iv2);
        activity_xq_iv3=findViewById(R.id.activity_xq_iv3);
        activity_xq_iv4=findViewById(R.id.activity_xq_iv4);
        activity_xq_iv5=findViewById(R.id.activity_xq_iv5);
        xcxq_bohao=findViewById(R.id.xcxq_bohao);
        xcxq_bohao.setOnClickListener(this);
        xcxq_fanhui.setOnClickListener(this);
        xcxq_gd=findViewById(R.id.xcxq_gd);
        xcxq_gd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xcxq_fanhui:
                finish();
                break;
            case R.id.xcxq_gd:
                // Opens the main screen through the jump controller, then pops the activities it
                // has recorded (this one was pushed in onCreate), then finishes this one.
                ActivityJumpControl.getInstance(this).gotoMainActivity();
                ActivityJumpControl.getInstance(this).popAllActivity();
                finish();
            break;
            case R.id.xcxq_bohao:
                Intent intent=new Intent();
                // ACTION_CALL starts the call directly rather than opening the dialer; Android
                // requires the CALL_PHONE permission for it.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:10086"));//定义了一个联系人的电话num的路径。
                startActivity(intent);
                break;
        }
    }


    private void setToast() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast));
        // Built with the constructor rather than makeText so that setView can take the inflated
        // custom layout; it is shown centred for the long duration.
        toast=new Toast(XCxiangqingActivity.this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        countdownTimer.start();
    }

    private CountDownTimer countdownTimer = new CountDownTimer(2000, 1000) {
        public void onTick(long millisUntilFinished) {
        }
        public void onFinish() {
        }
    };

}
