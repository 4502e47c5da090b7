/*
 * Follows the login from the launcher through the phone-number screen to the code screen, with a
 * test server that prints each code it sends to System.out. The test swaps System.out for a buffer
 * before each test and reads codes from it by channel, so a code counts only once its line has
 * been printed. The server address comes from the jypassenger.server property, which one test
 * points elsewhere and puts back.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalnotor.jypassenger.Activity.DengLuActivity;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.YanzhengActivity;
import com.dalnotor.jypassenger.Util.LocalSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J1: phone number, the code the server sends, the four digits typed, the login kept. */
public class LoginTest extends StandInTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** The server stand-in "sends" its messages on the console: the test reads them there. */
    @Before
    public void readConsole() {
        stdout = System.out;
        // Autoflush is on so each printed line is in the buffer as soon as it is written.
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(stdout);
    }

    /**
     * Every match is walked and the last kept, so a resent code wins; a line such as [短信 -> 1]
     * 您的验证码是4821 yields 4821, and no match gives null.
     */
    private String lastCode(String channel) {
        Matcher m = Pattern.compile("\\[" + channel + " -> \\d+\\] 您的验证码是(\\d{4})").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private YanzhengActivity codeScreenFor(String phone) {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Not logged in, the launcher sends the passenger to the phone-number screen and finishes.
        assertTrue(launcher.isFinishing());
        DengLuActivity denglu = Robolectric.buildActivity(DengLuActivity.class, nextStarted()).setup().get();
        ((EditText) denglu.findViewById(R.id.denglu_et)).setText(phone);
        denglu.findViewById(R.id.denglu_tv).performClick();
        return Robolectric.buildActivity(YanzhengActivity.class, nextStarted()).setup().get();
    }

    private static void type(Activity screen, String code) {
        int[] boxes = {R.id.activity_yan_et1, R.id.activity_yan_et2, R.id.activity_yan_et3, R.id.activity_yan_et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        until("the code checked", () -> true);
    }

    @Test
    public void theCodeFromTheServerLogsInAndTheLoginIsKept() {
        YanzhengActivity yanzheng = codeScreenFor(PASSENGER);
        assertEquals(PASSENGER, text(yanzheng.getWindow().getDecorView(), R.id.activity_yanzheng_tv1));
        // The code screen is ready once a code is on the console and the countdown text is
        // showing.
        until("the code", () -> lastCode("短信") != null && text(yanzheng.getWindow().getDecorView(),
                R.id.activity_yanzheng_tv).endsWith("秒重新获取"));

        type(yanzheng, lastCode("短信"));

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(yanzheng.isFinishing());
        LocalSetting local = new LocalSetting(app(), "UserState");
        assertTrue(local.GetBoolean("isLogined"));
        assertEquals(PASSENGER, local.GetString("PhoneNumber"));
        // With the flag kept, a launcher built now stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wrongCodeBadNumberAndTheVoiceCodeAfterSixtySeconds() {
        YanzhengActivity yanzheng = codeScreenFor(PASSENGER);
        until("the code", () -> lastCode("短信") != null && text(yanzheng.getWindow().getDecorView(),
                R.id.activity_yanzheng_tv).endsWith("秒重新获取"));
        String sent = lastCode("短信");
        // The wrong code differs from the sent one in its first digit, so it can never match by
        // chance.
        type(yanzheng, sent.charAt(0) == '9' ? "0000" : "9999");
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(new LocalSetting(app(), "UserState").GetBoolean("isLogined"));

        // Sixty seconds of idle time let the countdown end, after which the screen offers the
        // no-code dialog.
        idleFor(60000);
        android.app.Dialog noCode = ShadowDialog.getLatestDialog();
        assertEquals("没有收到验证码？", text(noCode.getWindow().getDecorView(), R.id.dialog_title));
        noCode.findViewById(R.id.dialog_ok1).performClick();
        until("the voice code", () -> lastCode("语音") != null);

        // A five-digit number reaches the server, which refuses it.
        codeScreenFor("12345");
        until("the server's refusal", () -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noServerSaysSoAndOffersTheCodeAgainAndALeftScreenShowsNoDialog() {
        String standIn = System.getProperty("jypassenger.server");
        // Nothing answers at this address, so the code request fails.
        System.setProperty("jypassenger.server", "http://127.0.0.1:1/InterFace.aspx");
        codeScreenFor(PASSENGER);
        until("the failure", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(60000);
        android.app.Dialog noCode = ShadowDialog.getLatestDialog();
        assertEquals("没有收到验证码？", text(noCode.getWindow().getDecorView(), R.id.dialog_title));

        // The property is put back before the next screen is built, so that screen reaches the
        // server again.
        System.setProperty("jypassenger.server", standIn);
        // The server answers only once the user has gone back from the code screen.
        synchronized (server) {
            codeScreenFor(PASSENGER).onBackPressed();
        }
        until("the code", () -> lastCode("短信") != null);
        settle();
        idleFor(60000);
        // assertSame shows that the left screen raised no second dialog after its countdown.
        assertSame(noCode, ShadowDialog.getLatestDialog());
    }
}
