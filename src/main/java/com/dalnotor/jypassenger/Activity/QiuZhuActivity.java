/*
 * Offers two taps: a back image that closes the screen and a text that starts a phone call to 110.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;

/**
 * Emergency help: one button dials the police.
 */
public class QiuZhuActivity extends Activity implements View.OnClickListener {
    private ImageView qiuzhu_fanhui;
    private TextView qiuzhu_bohao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiuzhu);
        initView();
    }

    private void initView() {
        qiuzhu_fanhui = (ImageView) findViewById(R.id.qiuzhu_fanhui);
        qiuzhu_fanhui.setOnClickListener(this);
        qiuzhu_bohao = (TextView) findViewById(R.id.qiuzhu_bohao);
        qiuzhu_bohao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No default branch: a click from any other view does nothing, though only these two views
        // get this listener.
        switch (v.getId()) {
            case R.id.qiuzhu_fanhui:
                finish();
                break;
            case R.id.qiuzhu_bohao:
                Intent intent = new Intent();
                // ACTION_CALL places the call at once rather than opening the dialer, and Android
                // lets it run only with the CALL_PHONE permission granted, else startActivity
                // throws a SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:110"));
                startActivity(intent);
                break;
        }
    }
}
