/*
 * Launches StartActivity on Robolectric from system properties and prints what each step shows.
 * start serves stubs/configs.json on the APP_SERVER port and launches with the action, file and
 * type properties. It then presses each comma-separated press label and prints the visible texts,
 * the latest toast and any started screens. AppTest shares the static helpers: until idles the
 * main looper between checks, and texts and press read the latest showing dialog or else the
 * activity window.
 */
package com.pribevel.wechatrestore.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.utils.PublicUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * The app's start on Robolectric (see the README); the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Activity activity;

    @Test
    public void start() throws Exception {
        serve(new File("stubs/configs.json"));
        // The defaults are MAIN and no type; launch ignores the file for MAIN, so the empty file
        // property is never used there.
        activity = launch(System.getProperty("action", "MAIN"), new File(System.getProperty("file", "")), System.getProperty("type"));
        show("start " + activity.getIntent());
        // With no press property, "".split(",") gives [""], which the isEmpty check skips; "a,,b"
        // likewise presses only a and b.
        for (String label : System.getProperty("press", "").split(",")) {
            if (label.isEmpty()) {
                continue;
            }
            boolean pressed = press(activity, label);
            if (!pressed) {
                // Not shown yet: delayed messages, such as the ad's countdown, run first.
                shadowOf(getMainLooper()).runToEndOfTasks();
                // A never-true condition just waits all 40 ticks, about a second of idling and
                // sleeping, before the second try.
                until(() -> false, 40);
                pressed = press(activity, label);
            }
            show(pressed ? "press " + label : "nothing shows " + label);
        }
        shadowOf(getMainLooper()).runToEndOfTasks();
        show("delayed messages ran");
    }

    static HttpServer serve(File configs) throws IOException {
        return AppServer.start(URI.create(PublicUtil.metadata("APP_SERVER")).getPort(), configs);
    }

    static StartActivity launch(String action, File file, String type) {
        Intent intent = new Intent("android.intent.action." + action);
        if (action.equals("VIEW")) {
            // getAbsoluteFile keeps a relative path from the file property from becoming a
            // relative file: URI; other actions carry no file.
            intent.setDataAndType(Uri.fromFile(file.getAbsoluteFile()), type);
        } else if (action.equals("SEND")) {
            intent.setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.getAbsoluteFile()));
        }
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private void show(String step) throws Exception {
        until(() -> false, 40);
        System.out.println("== " + step + "\nshown: " + texts(activity) + "\ntoast: " + ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
        }
        if (activity.isFinishing()) {
            System.out.println("finished");
        }
    }

    /**
     * The condition is checked before each idle, so a true condition returns at once; false comes
     * after ticks tries 25 ms apart, so 400 ticks wait about 10 s.
     */
    static boolean until(BooleanSupplier condition, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        return false;
    }

    private static Map<View, String> shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Map<View, String> shown = new LinkedHashMap<>();
        // Only one window is read: while a dialog shows, the activity's own texts are neither
        // listed nor pressable.
        collect((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView(), shown);
        return shown;
    }

    private static void collect(View view, Map<View, String> shown) {
        // isShown needs the view and every ancestor visible and attached; empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            shown.put(view, ((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    static String texts(Activity activity) {
        return shown(activity).values().toString();
    }

    static boolean press(Activity activity, String label) {
        for (Map.Entry<View, String> entry : shown(activity).entrySet()) {
            // Walks from the matching text up through its parents to the first clickable one,
            // stopping where the parent is no longer a View.
            for (View view = entry.getKey(); entry.getValue().equals(label) && view != null;
                 view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.isClickable()) {
                    view.performClick();
                    shadowOf(getMainLooper()).idle();
                    return true;
                }
            }
        }
        return false;
    }
}
