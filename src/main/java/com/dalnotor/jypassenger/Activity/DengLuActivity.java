/*
 * Takes a phone number as typed and passes it on to YanzhengActivity as the PhoneNumber extra;
 * nothing here checks it, so an empty or malformed number goes on unchanged.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalnotor.jypassenger.R;

/**
 * Phone-number screen: the number typed goes to YanzhengActivity, which asks the server for a code.
 */
public class DengLuActivity extends Activity implements View.OnClickListener {
    private EditText denglu_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        denglu_et = (EditText) findViewById(R.id.denglu_et);
        findViewById(R.id.denglu_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.denglu_tv:
                Intent intent = new Intent(this, YanzhengActivity.class);
                // The field is read at the moment of the tap, and the receiving screen must look
                // up the same key, PhoneNumber.
                intent.putExtra("PhoneNumber", denglu_et.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
