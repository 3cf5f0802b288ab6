package com.cyvotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotia.android.server.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app on the Robolectric host as Android would: launches the manifest's LAUNCHER
 * activity against the server stand-in, follows the activities the app starts and finishes (with
 * their results), and acts on the foreground screen by view id name. Shared by Start and the tests.
 */
public class AppDriver {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public final StandInServer server = StandInServer.get();
    private final List<Entry> stack = new ArrayList<>();

    /** Starts the stand-in (pointing the app at it) with a fresh store. */
    public AppDriver() {
        server.reset();
    }

    /** Launches the LAUNCHER activity, as the home screen would. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main, null, -1);
        settle();
        return current();
    }

    /** Starts one activity directly, as another app or the system would. */
    public <T extends Activity> T open(Intent intent) {
        start(intent, null, -1);
        settle();
        return (T) current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---- actions ----

    public void click(String idName) {
        View view = find(idName);
        view.performClick();
        settle();
    }

    /** Presses the button of the open dialog whose label is {@code text}. */
    public void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new IllegalStateException("no open dialog with \"" + text + "\"");
        }
        button.performClick();
        settle();
    }

    public void type(String idName, String text) {
        View view = find(idName);
        String code = server.lastSms();
        ((EditText) view).setText(text.replace("$sms", code == null ? "" : code));
        settle();
    }

    public void back() {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Sets the device's last known location. */
    public void location(double lat, double lng) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** Runs until the network and the main looper are idle, following started and finished activities. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            if (moved || server.inFlight() > 0 || runningCalls() > 0) {
                quiet = 0;
            } else {
                quiet++;
            }
            sleep(20);
        }
    }

    // ---- what the screen shows ----

    public View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && id != 0 && dialog != null && dialog.isShowing()) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The foreground screen: its class, its visible texts by id, the latest toast and an open dialog. */
    public String describe() {
        Activity activity = current();
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), out);
        }
        out.append("toast: ").append(toast()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : "(" + text.getHint() + ")";
            if (shown != null && shown.length() > 0 || view.getId() > 0) {
                out.append("  ").append(id).append(": ").append(shown).append(view.isEnabled() ? "" : " [disabled]").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the activity stack ----

    private void start(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == type) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    Entry top = stack.get(i);
                    top.controller.newIntent(intent);
                    top.controller.restart().resume();
                    return;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Takes up started activities and drops finished ones; true when anything changed. */
    private boolean follow() {
        boolean moved = false;
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top.activity()).getNextStartedActivityForResult()) != null) {
                Intent intent = next.intent;
                if (intent.getComponent() == null
                        || !intent.getComponent().getPackageName().equals(top.activity().getPackageName())) {
                    System.out.println("(leaves the app: " + intent + ")");
                    continue;
                }
                start(intent, top, next.requestCode);
                moved = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            ShadowActivity shadow = shadowOf(entry.activity());
            entry.controller.pause().stop().destroy();
            if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
                Intent started = entry.activity().getIntent();
                shadowOf(entry.caller.activity()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            moved = true;
        }
        return moved;
    }

    /** okhttp calls of the app's request builder that are still running. */
    private static int runningCalls() {
        try {
            Field field = com.k.a.a.b_2.class.getDeclaredField("client");
            field.setAccessible(true);
            return ((okhttp3.OkHttpClient) field.get(com.k.a.a.b_2.a())).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
