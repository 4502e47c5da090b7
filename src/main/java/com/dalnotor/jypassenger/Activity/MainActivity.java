package com.dalnotor.jypassenger.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Tools.MyData;
import com.dalnotor.jypassenger.Util.LocalSetting;

/**
 * The launcher. A passenger who has not logged in goes to the phone-number screen; otherwise the
 * main screen holds CheFragment below a title that shows the city and opens the destination screen.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The destination. CheFragment shows it and the rows that need it once it is not empty.
     */
    public static String stret = "";
    private TextView main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new LocalSetting(this, "UserState").GetBoolean("isLogined")) {
            startActivity(new Intent(this, DengLuActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        main_title = (TextView) findViewById(R.id.main_title);
        findViewById(R.id.main_zhongdian).setOnClickListener(this);
        settext();
    }

    /**
     * Shows MyData.CITY, which CheFragment sets from its location fixes.
     */
    public void settext() {
        main_title.setText(MyData.CITY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_zhongdian:
                startActivity(new Intent(this, ZhongDianActivity.class));
                break;
            default:
                break;
        }
    }
}
