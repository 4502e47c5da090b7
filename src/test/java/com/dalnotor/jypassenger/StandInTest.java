package com.dalnotor.jypassenger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Tools.MyData;
import com.dalnotor.jypassenger.Util.LocalSetting;
import com.dalnotor.jypassenger.Views.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import taxiserver.TaxiServer;

/**
 * Each test gets a new server stand-in on a free loopback port, which HttpFactory is pointed at,
 * and the app's static state as a fresh start has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static final String PASSENGER = "13812345678";
    protected TaxiServer server;

    @Before
    public void startServer() throws IOException {
        server = TaxiServer.start(0);
        System.setProperty("jypassenger.server", "http://127.0.0.1:" + server.getPort() + "/InterFace.aspx");
        MainActivity.stret = "";
        MyData.CITY = "";
        Util.removeEmulateData(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread's work, network answers included, until the condition holds. */
    protected static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Not Thread.sleep: Robolectric turns that into a move of the app's clock.
            LockSupport.parkNanos(20_000_000L);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers still on their way arrive: a second of real time, then the main thread's work. */
    protected static void settle() {
        LockSupport.parkNanos(1_000_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the app asked for last, waiting for one started from a network thread. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        until("a started screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void logIn(String phone) {
        LocalSetting local = new LocalSetting(app(), "UserState");
        local.PutBoolean("isLogined", true);
        local.PutString("PhoneNumber", phone);
    }

    /** A GPS fix, as the device would report it. */
    protected static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request as the app or a driver's app would post it. */
    protected JSONObject ask(String method, Object... keysAndValues) {
        JSONObject request = new JSONObject().fluentPut("method", method);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return server.answer(request);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
