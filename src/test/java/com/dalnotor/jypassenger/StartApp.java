package com.dalnotor.jypassenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taxiserver.TaxiServer;

/**
 * The start (README): the device's part in launching the app, under Robolectric. It starts the
 * server stand-in on 127.0.0.1 (port: -Dport, 9011 by default) and points the app at it, launches
 * the activity of the manifest's MAIN/LAUNCHER intent, opens each screen that the app asks for
 * while the one before closes, prints the texts of the screen that stays and ends. Its name
 * keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        String port = System.getProperty("port", "9011");
        TaxiServer.main(new String[]{port});
        System.setProperty("jypassenger.server", "http://127.0.0.1:" + port + "/InterFace.aspx");
        Application app = RuntimeEnvironment.getApplication();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(launcher, 0);
        Activity screen = open(launcher.setClassName(app, found.activityInfo.name));
        for (Intent next; screen.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screen = open(next);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Each shown text; a field's hint in brackets. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
