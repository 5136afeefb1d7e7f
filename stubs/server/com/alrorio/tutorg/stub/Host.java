package com.alrorio.tutorg.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrorio.tutorg.activity.LaunchActivity;
import com.alrorio.tutorg.entity.Credential;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

// Stand-in for the Android host under Robolectric: starts the launcher as Android would (the manifest's
// Application first), runs the main looper, and opens the activities the app starts.
public final class Host {

    private Host() {
    }

    /** Starts the launcher Activity, lets the 3 s splash finish and opens the screen it starts. */
    public static Activity start() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(launch);
    }

    /** Saves the server's credential for the account as the login does, restarts the app and opens its first screen. */
    public static Activity startLoggedIn(BackendServer server, String mobile, String password) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Credential credential = new Gson().fromJson(server.login(mobile, password), Credential.class);
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("mxf", Context.MODE_PRIVATE))) {
            out.writeObject(credential);
        }
        app.onCreate();
        return start();
    }

    /** Opens the activity that {@code from} started last, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (T) open(intent);
    }

    /** Builds, creates and resumes the activity that the intent names or resolves to. */
    public static Activity open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen's class and the texts of its shown TextViews, one line. */
    public static String describe(Activity activity) {
        StringBuilder b = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            b.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
