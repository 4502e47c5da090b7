/*
 * Collects a name in jiaoche_et1 and a phone number in jiaoche_et2, either typed or filled from a
 * contact chosen in the system contact picker. One TextWatcher shared by both fields shows each
 * field's clear icon only while that field has text, and ties jiaoche_tv to the phone field.
 * Tapping activity_jc_tv launches an ACTION_PICK on Contacts with request code 1. onActivityResult
 * reads the picked contact, queries its phone rows and writes a number and display name into the
 * fields with whitespace stripped. Because setText fires the watcher, the icons update after a
 * pick too.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotor.jypassenger.R;

public class JiaoCheActivity extends Activity implements View.OnClickListener{
    private TextView activity_jiaoche_tv,activity_jc_tv,jiaoche_tv;
    private ImageView activity_jiaoche_iv,jiaoche_iv1,jiaoche_iv2;
    private EditText jiaoche_et1,jiaoche_et2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoche);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        activity_jiaoche_tv= (TextView) findViewById(R.id.activity_jiaoche_tv);
        activity_jiaoche_tv.setOnClickListener(this);
        activity_jc_tv= (TextView) findViewById(R.id.activity_jc_tv);
        activity_jc_tv.setOnClickListener(this);
        activity_jiaoche_iv= (ImageView) findViewById(R.id.activity_jiaoche_iv);
        activity_jiaoche_iv.setOnClickListener(this);

        jiaoche_et2= (EditText) findViewById(R.id.jiaoche_et2);
        jiaoche_et1= (EditText) findViewById(R.id.jiaoche_et1);

        jiaoche_iv1= (ImageView) findViewById(R.id.jiaoche_iv1);
        jiaoche_iv1.setOnClickListener(this);
        jiaoche_iv2= (ImageView) findViewById(R.id.jiaoche_iv2);
        jiaoche_iv2.setOnClickListener(this);
        jiaoche_tv= (TextView) findViewById(R.id.jiaoche_tv);

        // Registering the same watcher on both fields works because afterTextChanged rereads both
        // fields instead of using its Editable argument, so an edit in either field refreshes all
        // three views.
        jiaoche_et1.addTextChangedListener(mTextWatcher);
        jiaoche_et2.addTextChangedListener(mTextWatcher);
    }
    /**
     * A field initializer runs before onCreate, so mTextWatcher is already non-null when initView
     * attaches it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String name= jiaoche_et1.getText().toString();
            String phone= jiaoche_et2.getText().toString();
            // Example: typing "a" shows jiaoche_iv1; tapping it sets "" and this branch hides it
            // again.
            if(!name.equals("")){
                jiaoche_iv1.setVisibility(View.VISIBLE);
            }else{
                jiaoche_iv1.setVisibility(View.GONE);
            }
            // jiaoche_tv follows only the phone field; the name field never affects it.
            if(!phone.equals("")){
                jiaoche_iv2.setVisibility(View.VISIBLE);
                jiaoche_tv.setVisibility(View.VISIBLE);
            }else{
                jiaoche_iv2.setVisibility(View.GONE);
                jiaoche_tv.setVisibility(View.GONE);
            }
        }
    };

     /**
     * 打开选择联系人的Activity
     */
    private void xuanzeyonghu() {
        // If no app can handle the pick intent, startActivityForResult throws; the exception is
        // only printed, so the tap has no visible effect.
        try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);   //这里实现功能为选择联系人
                i.setData(ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 must match the outer case in onActivityResult, or the result
                // falls through to super.
                startActivityForResult(i, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jiaoche_iv:
                finish();
                break;
            case R.id.activity_jc_tv:
                xuanzeyonghu();
                break;
            case R.id.jiaoche_iv1:
                // Clearing the text fires the watcher, which hides this icon.
                jiaoche_et1.setText("");
                break;
            case R.id.jiaoche_iv2:
                jiaoche_et2.setText("");
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case 1:
                switch (resultCode)
                {
                    case RESULT_OK:
                        if (null != data)
                        {
                            String phoneNo = null ;
                            String name=null;
                            //得到Intent中的数据URI
                            Uri uri = data.getData();
                            if (uri != null) {
                                // Only the first row of the picked contact is read, for its phone
                                // flag and _ID.
                                Cursor c = managedQuery(uri, null, null, null, null);
                                if (c.moveToFirst()) {
                                    String s = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                                    // HAS_PHONE_NUMBER arrives as a string; when it is not "1" the
                                    // phone query is skipped and phoneNo and name stay null, so
                                    // both fields are left unchanged.
                                    boolean hasNumber = s.equalsIgnoreCase("1");
                                    if (hasNumber) {
                                        // The contact _ID is concatenated into the selection
                                        // string and the query returns every phone row for that
                                        // contact.
                                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                        // Each row overwrites phoneNo and name, so with two
                                        // numbers the second row's number and name win; setTitle
                                        // also shows each number in turn, leaving the last as the
                                        // title.
                                        while (phones.moveToNext()) {
                                            phoneNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            setTitle(phoneNo);
                                            name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));//姓名
                                        }
                                        phones.close();
                                    }
                                    if (phoneNo != null) {
                                        // replaceAll("\\s", "") removes every whitespace
                                        // character, e.g. "12 34 56" becomes "123456"; the name is
                                        // treated the same way, so "Ann Lee" becomes "AnnLee".
                                        jiaoche_et2.setText(phoneNo.replaceAll("\\s", ""));
                                    }
                                    if (name != null) {
                                        jiaoche_et1.setText(name.replaceAll("\\s", ""));
                                    }
                                }
                                // This break leaves the inner switch, then the outer break reaches
                                // super.onActivityResult.
                                break;
                            }
                        }
                        // 没有数据或URI时不调用父类
                        return;
                    // Any non-OK result, such as a cancelled pick, skips the contact lookup and
                    // goes on to super.
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
