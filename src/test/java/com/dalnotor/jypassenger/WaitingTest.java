/*
 * Exercises the waiting screen with an order built as the main screen would hand it on, using
 * taxis fetched from the test server near a fixed pickup. Once set up, the screen sends the order
 * itself, and the server records each batch of notified drivers per serial. Tests move app time in
 * five-second steps while idling the main looper and waiting in real time for network answers.
 * They cover widening from the five nearest drivers to the rest, a driver taking the order and
 * opening the trip screen, cancelling, no driver taking it, a refused submit, an unreachable
 * server, and a destroyed screen that opens nothing. Real view animations are on for each test and
 * switched back off after it.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.dalnotor.jypassenger.Activity.WaitForAnswerActivity;
import com.dalnotor.jypassenger.Activity.XcKaiShiActivity;
import com.dalnotor.jypassenger.Bean.GetOrderISRobedBean;
import com.dalnotor.jypassenger.Bean.SubMitOrderResultBean;
import com.dalnotor.jypassenger.Bean.TaxiLocationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** J10: waiting for a driver to take the order. */
public class WaitingTest extends StandInTest {
    /**
     * This is the serial the tests expect for the first order on each test's fresh server.
     */
    private static final String FIRST = "00000001";

    /**
     * Robolectric's own runner of view animations plays the badge's three-minute animation frame
     * by frame, moving the app's clock at each idle; Android's own, as on a device, plays it as it
     * is drawn, and the clock moves only when a test lets time pass.
     */
    @Before
    public void logInPassengerWithDeviceAnimations() {
        // The setting is static, so it is reset after each test to keep other tests on
        // Robolectric's animation runner.
        ShadowView.setUseRealViewAnimations(true);
        logIn(PASSENGER);
    }

    @After
    public void robolectricAnimationsAgain() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Lets the countdown run, five seconds at a time, until the condition holds. */
    private static void countdownUntil(String what, BooleanSupplier condition) {
        // Each check first moves the app's clock five seconds and runs what is due; until also
        // idles and parks between checks, so app time and real time both advance.
        until(what, () -> {
            idleFor(5000);
            return condition.getAsBoolean();
        });
    }

    /** The extras the main screen's confirmation hands on, for a pickup near the seven taxis. */
    private ActivityController<WaitForAnswerActivity> waitForATaxi() {
        // The server's taxi list near the pickup is turned into the TaxiLocations extra by a JSON
        // round trip.
        TaxiLocationBean taxis = JSON.parseObject(ask("GetAllTaxiLocation", "adcode", "110115",
                "lat", 39.7610, "lng", 116.4340).toJSONString(), TaxiLocationBean.class);
        Intent order = new Intent(app(), WaitForAnswerActivity.class)
                .putExtra("Start", "瀛海镇政府").putExtra("End", "")
                .putExtra("TaxiLocations", taxis).putExtra("AreaCode", "110115")
                .putExtra("PassengerLocation", new LatLonPoint(39.7610, 116.4340));
        // After setup the screen sends the order on its own, and tests watch the server's notices
        // for it.
        return Robolectric.buildActivity(WaitForAnswerActivity.class, order).setup();
    }

    /**
     * Returns null when there is no dialog or it has no title view, so it can be polled before any
     * dialog appears.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void theOrderGoesToTheNearestFiveThenWidensAndATakerOpensTheTripScreen() {
        WaitForAnswerActivity waiting = waitForATaxi().get();
        // Two notice batches for the serial mean the order has widened.
        countdownUntil("the order widened", () -> server.notices(FIRST).size() == 2);
        View window = waiting.getWindow().getDecorView();
        until("the pin's count", () -> text(window, R.id.title).equals("已通知7辆出租车"));
        // A badge number below 180 shows that the countdown has moved.
        assertTrue(Integer.parseInt(text(window, R.id.bstv)) < 180);
        assertEquals(Arrays.asList("13900000001", "13900000002", "13900000003", "13900000004", "13900000005"),
                server.notices(FIRST).get(0));
        assertEquals(Arrays.asList("13900000006", "13900000007"), server.notices(FIRST).get(1));

        assertTrue(ask("DriverRobOrder", "driver", "13900000003", "serial", FIRST).getBooleanValue("result"));
        Intent[] started = new Intent[1];
        // The screen only sees the take when it polls as app time runs, so the wait uses
        // countdownUntil rather than until.
        countdownUntil("the trip screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        Intent trip = started[0];
        assertEquals(XcKaiShiActivity.class.getName(), trip.getComponent().getClassName());
        GetOrderISRobedBean driver = (GetOrderISRobedBean) trip.getSerializableExtra("OrderBean");
        // These are driver 3's name and car, as the server returns them for the order that was
        // taken.
        assertEquals("张伟", driver.name);
        assertEquals("京B·T1003", driver.busnumber);
        assertEquals(FIRST, ((SubMitOrderResultBean) trip.getSerializableExtra("OrderResultBean")).msg);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void cancelNoTakerRejectedSubmitAndTheSwallowedBackKey() {
        WaitForAnswerActivity cancelled = waitForATaxi().get();
        until("the order", () -> !server.notices(FIRST).isEmpty());
        cancelled.findViewById(R.id.hujiao_quxiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_queding).performClick();
        until("the cancelled screen closed", cancelled::isFinishing);
        // After a confirmed cancel, the server holds no unfinished order for the passenger.
        assertFalse(ask("PCheckUnFinishOrder", "phone", PASSENGER).getBooleanValue("result"));

        WaitForAnswerActivity unanswered = waitForATaxi().get();
        // When no driver takes the order, the countdown runs out and this dialog title appears.
        countdownUntil("the no-taker dialog", () -> "已发送给所有的出租车".equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("the unanswered screen closed", unanswered::isFinishing);

        // An open order: the unanswered one has ended only on the app's clock, not the server's.
        ask("NewAndroidSubMitOrder", "p", PASSENGER, "car", "[\"13900000001\"]");
        // The open order makes the server refuse this submit, shown by a dialog with this title
        // and message.
        WaitForAnswerActivity rejected = waitForATaxi().get();
        until("the refusal", () -> "提交失败啦！".equals(dialogTitle()));
        assertEquals("您上一个订单还没有处理完成",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        rejected.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rejected.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key, pressed down and released, is swallowed while the refusal is shown, so the
        // screen stays open.
        assertFalse(rejected.isFinishing());

        // The app now points at port 1 on loopback, where the test expects the connection to fail;
        // every later request in this test uses this address.
        System.setProperty("jypassenger.server", "http://127.0.0.1:1/InterFace.aspx");
        WaitForAnswerActivity unsent = waitForATaxi().get();
        until("the failure", () -> "网络连接失败，请稍后再试".equals(
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message)));
        assertEquals("提交失败啦！", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("the unsent screen closed", unsent::isFinishing);
    }

    @Test
    public void aWaitingScreenThatIsGoneOpensNoTripScreen() {
        ActivityController<WaitForAnswerActivity> gone = waitForATaxi();
        until("the order", () -> !server.notices(FIRST).isEmpty());
        // The screen is destroyed after the order is out, so the take that follows must start no
        // trip screen even after app time and a real second pass.
        gone.pause().stop().destroy();
        assertTrue(ask("DriverRobOrder", "driver", "13900000003", "serial", FIRST).getBooleanValue("result"));
        idleFor(5000);
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
