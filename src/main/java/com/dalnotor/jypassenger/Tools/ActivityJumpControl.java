package com.dalnotor.jypassenger.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnotor.jypassenger.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a finished or cancelled trip so that they can all be closed at once, and
 * goes back to the main screen.
 */
public class ActivityJumpControl {
    private static ActivityJumpControl instance;
    private final List<Activity> activities = new ArrayList<>();
    private Context context;

    private ActivityJumpControl() {
    }

    /**
     * The one shared instance; it starts screens from the given context's application.
     */
    public static synchronized ActivityJumpControl getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityJumpControl();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every kept screen and forgets them.
     */
    public void popAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Opens MainActivity and closes the screens above it.
     */
    public void gotoMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
