/*
 * Runs a screen with four input boxes for a verification code sent to the phone number in the
 * "PhoneNumber" extra. All work goes through MyHandler: message 3 requests an SMS code and message
 * 4 a voice code. A successful reply stores the code in pw and starts a 60-second countdown; when
 * the countdown ends, a dialog offers either request again. Each box's watcher updates CodeCheck
 * and moves focus forward, and filling the fourth box sends message 1. Message 1 compares the
 * boxes with pw and, on a match, saves the login state and opens MainActivity.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnotor.jypassenger.Bean.ConfirmCodeBean;
import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Util.HttpFactory;
import com.dalnotor.jypassenger.Util.LocalSetting;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class YanzhengActivity extends Activity {

    private TextView activity_yanzheng_tv,activity_yanzheng_tv1;
    private EditText editText1, editText2, editText3, editText4;
    private String PhoneNumber = "";
    /**
     * Expected code. It holds four characters from the start so that judgePassWord can read
     * positions 0 to 3 before any code arrives; a received code also needs at least four
     * characters.
     */
    private String pw="!!!!";
    /**
     * Fill flags indexed by box number 1 to 4; slot 0 is never set or checked.
     */
    private int[] CodeCheck = {0, 0, 0, 0, 0};
    /**
     * Created along with the activity on the main thread, so its messages are handled there even
     * when they are sent from the HTTP callbacks.
     */
    private MyHandler handler = new MyHandler();
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzheng);
        init();
        PhoneNumber = getIntent().getStringExtra("PhoneNumber");
        activity_yanzheng_tv1.setText(PhoneNumber);
        // Requests the first SMS code as soon as the screen opens.
        handler.sendEmptyMessage(3);
    }
  private CountDownTimer timer = new CountDownTimer(60000, 1000) {
      //第一个参数 表示总时间，第二个参数表示间隔时间。
      @Override
      public void onTick(long millisUntilFinished) {
          // Shows whole seconds left, truncated; for example, 58999 ms displays as 58.
          activity_yanzheng_tv.setText(millisUntilFinished / 1000 +"秒重新获取");
      }
      @Override
      public void onFinish() {
          // When the countdown ends, the label is cleared and a dialog offers cancel, a voice code
          // (message 4) or a new SMS code (message 3). Either request starts this timer again once
          // its reply or failure arrives.
          activity_yanzheng_tv.setText("");
          final AlertDialog dlg = new AlertDialog.Builder(YanzhengActivity.this,R.style.transparentFrameWindowStyle).create();
          // The custom layout is set after show() because AlertDialog installs its own content
          // when first shown, and that would replace it.
          dlg.show();
          Window window = dlg.getWindow();
          window.setContentView(R.layout.dialog_3btn);
          TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
          TextView dialog_subtitle = (TextView) window.findViewById(R.id.dialog_subtitle);
          TextView dialog_message = (TextView) window.findViewById(R.id.dialog_message);
          TextView dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
          TextView dialog_ok1 = (TextView) window.findViewById(R.id.dialog_ok1);
          TextView dialog_ok2 = (TextView) window.findViewById(R.id.dialog_ok2);
          dialog_title.setText("没有收到验证码？");
          dialog_subtitle.setText("请检查短信是否被拦截。");
          dialog_message.setVisibility(View.GONE);
          dialog_cancel.setText("取消");
          dialog_cancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dlg.dismiss();
              }
          });
          dialog_ok1.setText("接收语音验证码");
          dialog_ok1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dlg.dismiss();
                  handler.sendEmptyMessage(4);
              }
          });
          dialog_ok2.setText("重新发送验证码");
          dialog_ok2.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dlg.dismiss();
                  handler.sendEmptyMessage(3);
              }
          });
      }
  };
    /**
     * Each box gets a MyTextChangeWatcher for its index plus the shared mTextWatcher. The tags 1
     * to 4 let keyListener find the previous box, so only boxes 2 to 4 get keyListener; box 1 has
     * no box before it.
     */
    private void init() {
        editText1 = (EditText) findViewById(R.id.activity_yan_et1);
        editText2 = (EditText) findViewById(R.id.activity_yan_et2);
        editText3 = (EditText) findViewById(R.id.activity_yan_et3);
        editText4 = (EditText) findViewById(R.id.activity_yan_et4);
        editText1.setTag(1);
        editText2.setTag(2);
        editText3.setTag(3);
        editText4.setTag(4);
        editText1.addTextChangedListener(new MyTextChangeWatcher(1));
        editText2.addTextChangedListener(new MyTextChangeWatcher(2));
        editText3.addTextChangedListener(new MyTextChangeWatcher(3));
        editText4.addTextChangedListener(new MyTextChangeWatcher(4));
        editText2.setOnKeyListener(keyListener);
        editText3.setOnKeyListener(keyListener);
        editText4.setOnKeyListener(keyListener);
        activity_yanzheng_tv = (TextView) findViewById(R.id.activity_yanzheng_tv);
        activity_yanzheng_tv1 = (TextView) findViewById(R.id.activity_yanzheng_tv1);
        // Focuses box 1 and raises the keyboard after a short delay.
        showKeyboardDelayed(editText1);
        editText1.addTextChangedListener(mTextWatcher);
        editText2.addTextChangedListener(mTextWatcher);
        editText3.addTextChangedListener(mTextWatcher);
        editText4.addTextChangedListener(mTextWatcher);

    }

    /**
     * Maps box numbers 1 to 4 to their fields; any other index gives null.
     */
    private EditText getEditTextFromIndex(int index) {
        EditText edittext = null;
        switch (index) {
            case 1:
                edittext = editText1;
                break;
            case 2:
                edittext = editText2;
                break;
            case 3:
                edittext = editText3;
                break;
            case 4:
                edittext = editText4;
                break;
        }
        return edittext;
    }
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {

            // Case 1 verifies the entered code, case 2 shows msg.obj as a toast, case 3 requests
            // an SMS code and case 4 a voice code.
            switch (msg.what){
                case 2:

                    String ToastContent=(String)msg.obj;

                    ShowToast(ToastContent,Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    break;
                case 1:

                    // CodeChecker first confirms that all four boxes are filled; only then does
                    // judgePassWord compare them with pw.
                    if(CodeChecker()){
                        if(judgePassWord()){
                            LocalSetting Local = new LocalSetting(YanzhengActivity.this,"UserState");
                            Local.PutBoolean("isLogined",true);
                            Local.PutString("PhoneNumber",PhoneNumber);
                            Intent intent = new Intent(YanzhengActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            ShowToast("验证码输入错误",Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                        }
                    }else{
                        ShowToast("请输入完整的验证码",Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    }
                    break;
                case 3:

                    HttpFactory.GetConfirmCodeByTencent(PhoneNumber, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request still starts the countdown, so the resend dialog
                            // returns after 60 seconds. The error toast goes through message 2
                            // because this callback may not run on the main thread.
                            if (!isFinishing()) {
                                timer.start();
                            }
                            handler.obtainMessage(2, "网络连接失败，请稍后再试").sendToTarget();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                           final String str = response.body().string();
                              final ConfirmCodeBean Bean = JSON.parseObject(str,ConfirmCodeBean.class);
                            // A true result carries the code in yzm. Otherwise the server's msg is
                            // shown through message 2 and the countdown is not started.
                            if(Bean.result){
                                pw = Bean.yzm;
                                // Not for a screen that the user has left: its timer is cancelled.
                                if (!isFinishing()) {
                                    timer.start();
                                }
                            }else {

                               Message msg = handler.obtainMessage();
                                msg.what =2;
                                msg.obj=Bean.msg;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    break;
                case 4:

                    // Handles the reply the same way as case 3, but for a voice code.
                    HttpFactory.GetVoiceConfirmCodeByTencent(PhoneNumber, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (!isFinishing()) {
                                timer.start();
                            }
                            handler.obtainMessage(2, "网络连接失败，请稍后再试").sendToTarget();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            final String str = response.body().string();
                            final ConfirmCodeBean Bean = JSON.parseObject(str,ConfirmCodeBean.class);
                            if(Bean.result){
                               pw = Bean.yzm;
                                if (!isFinishing()) {
                                    timer.start();
                                }
                            }else {

                                Message msg = handler.obtainMessage();
                                msg.what =2;
                                msg.obj=Bean.msg;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    break;

            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from building its dialog after the activity is gone.
        timer.cancel();


    }
    /**
     * True only when flags 1 to 4 are all set; for example, {0,1,1,0,1} fails at index 3.
     */
    private boolean CodeChecker() {
        for (int i = 1; i < 5; i++) {

            if (CodeCheck[i] == 0) {

                return false;
            }
        }
        return true;
    }
    /**
     * Compares box i+1 with character i of pw. With pw "4821", the boxes must hold 4, 8, 2 and 1
     * in order. Any mismatch, including an empty box, returns false.
     */
    private boolean judgePassWord(){
        for (int i = 0; i < 4; i++) {

            if(!String.valueOf(pw.charAt(i)).equals(getEditTextFromIndex(i+1).getText().toString())){

                return false;
            }
        }
        return true;
    }
    String verificationCode="";
    /**
     * Runs on every box alongside MyTextChangeWatcher. It rebuilds verificationCode from all four
     * boxes and marks each box selected exactly when it holds one character.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String et1=editText1.getText().toString();
            String et2=editText2.getText().toString();
            String et3=editText3.getText().toString();
            String et4=editText4.getText().toString();
            verificationCode=et1+et2+et3+et4;
            if(et1.length()==1){
                editText1.setSelected(true);
            }else {
                editText1.setSelected(false);
            }
            if(et2.length()==1){
                editText2.setSelected(true);
            }else {
                editText2.setSelected(false);
            }
            if(et4.length()==1){
                editText4.setSelected(true);
            }else {
                editText4.setSelected(false);
            }
            if(et3.length()==1){
                editText3.setSelected(true);
            }else {
                editText3.setSelected(false);
            }

        }
    };
    /**
     * True if any box is empty or holds more than one character.
     */
    private boolean scanEditTextHasNull() {
        for (int i = 0; i < 4; i++) {
            if (getEditTextFromIndex(i + 1).getText() == null
                    || !(getEditTextFromIndex(i + 1).getText().length() == 1)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Per-box watcher; index is the box number 1 to 4, which selects both the CodeCheck slot and
     * the next box.
     */
    class MyTextChangeWatcher implements TextWatcher {

        private int index;

        public MyTextChangeWatcher(int index) {

            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            DEBUG("beforeTextChanged --s=" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            DEBUG("onTextChanged --s=" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

            DEBUG("afterTextChanged --s=" + s.toString());
            // Exactly one character marks the box filled; boxes 1 to 3 then pass focus to the next
            // box, and box 4 posts message 1 to check the code. Empty or longer text clears the
            // flag, so deleting a character makes CodeChecker fail.
            if (s != null && s.length() == 1) {

                CodeCheck[index] = 1;
                if (index < 4) {
                    EditText et = getEditTextFromIndex(index);
                    et.clearFocus();
                    EditText etNext = getEditTextFromIndex(index + 1);
                    etNext.requestFocusFromTouch();
                } else {
                    handler.sendEmptyMessage(1);
                }
            } else {
                CodeCheck[index] = 0;
            }
        }
    }

    private void DEBUG(String msgString) {

        Log.i(this.getClass().getName(), msgString);
    }

    /**
     * 延时弹出输入法
     */
    protected void showKeyboardDelayed(View focus) {
        // Focus is requested at once, but the keyboard is shown 200 ms later, and only if the view
        // still has focus or no view was given.
        final View viewToFocus = focus;
        if (focus != null) {

            focus.requestFocus();
        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {

                if (viewToFocus == null || viewToFocus.isFocused()) {

                    showKeyboard(true);
                }
            }
        };
        handler.postDelayed(runnable, 200);
    }

    /**
     * 弹出或关闭输入法
     */
    protected void showKeyboard(boolean isShow) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {

            // With no focused view there is nothing to pass to showSoftInput, so the keyboard is
            // toggled in forced mode instead.
            if (getCurrentFocus() == null) {

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {

                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Lets backspace step back: a key-down DEL in an empty box moves focus to the box whose number
     * is this box's tag minus one.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            DEBUG(" keyCode=" + keyCode + " event=" + event);
            DEBUG(((EditText) v).getText().toString());
            if (((((EditText) v).getText().toString() == null)
                    || ((EditText) v).getText().toString().isEmpty())) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    v.clearFocus();
                    // The tag is the Integer set in init; String.valueOf and parseInt turn it back
                    // into a box number.
                    int indexEditText = Integer
                            .parseInt(String.valueOf(v.getTag()));
                    int indexLastEditText = (indexEditText - 1);
                    EditText etLast = getEditTextFromIndex(indexLastEditText);
                    etLast.requestFocusFromTouch();
                }
            }
            // Returning false leaves the key unconsumed, so normal deletion still happens in the
            // box.
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Toast.makeText needs a looper thread, so the background HTTP callbacks reach this method
     * through message 2 instead of calling it directly.
     */
    public void ShowToast(String Content, int Length, int Gravity, int XOffSet, int YOffSet) {
        Toast localToast = Toast.makeText(this, Content, Length);
        localToast.setGravity(Gravity, XOffSet, YOffSet);
        localToast.show();
    }

}
