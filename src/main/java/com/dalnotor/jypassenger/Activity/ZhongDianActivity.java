/*
 * Passes the destination through the static MainActivity.stret rather than an activity result: OK
 * writes the text there and closes, the back image closes without writing, and the main screen has
 * to read the field again when it returns to the front.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnotor.jypassenger.R;

/**
 * Destination screen: OK gives MainActivity the text as its destination and goes back to it; an
 * empty field keeps the destination given before.
 */
public class ZhongDianActivity extends Activity implements View.OnClickListener {
    private EditText zhongdian_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongdian);
        zhongdian_et = (EditText) findViewById(R.id.zhongdian_et);
        findViewById(R.id.zhongdian_ok).setOnClickListener(this);
        findViewById(R.id.zhongdian_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zhongdian_ok:
                // isEmpty does not trim, so a field of spaces is stored as a destination; only a
                // truly empty one gets the toast and keeps the screen open.
                if (zhongdian_et.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();
                    break;
                }
                MainActivity.stret = zhongdian_et.getText().toString();
                finish();
                break;
            case R.id.zhongdian_fanhui:
                finish();
                break;
            default:
                break;
        }
    }
}
