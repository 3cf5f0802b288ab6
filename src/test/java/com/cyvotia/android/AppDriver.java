package com.cyvotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.ScrollView;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvotia.android.abstracts.DebouncedClickListener;
import com.cyvotia.android.model.UserAccount;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
    private final List<Service> services = new ArrayList<>();
    private final Map<WebView, String> loads = new WeakHashMap<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private boolean denyPermissions;
    /** The last intent that left the app (a call, a browser, an installer). */
    public Intent leftWith;

    /** Starts the stand-in (pointing the app at it) with a fresh store, and the app as a new process. */
    public AppDriver() {
        server.reset();
        newProcess();
        deleteTree(new File("data/data/" + RuntimeEnvironment.getApplication().getPackageName()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's storage has 1 GB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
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

    /**
     * Ends the app's process and starts it again from the launcher: its screens and memory go, its
     * files and settings stay, and its Application starts over.
     */
    public Activity restart() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1).controller;
            (top ? controller.pause().stop() : controller).destroy();
        }
        newProcess();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** A new process of the app: the memory it keeps (the account, the cached settings file) starts empty. */
    private static void newProcess() {
        UserAccount.clear();
        try {
            Field preferences = ConfigPreferences.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts one activity directly, as another app or the system would. */
    public <T extends Activity> T open(Intent intent) {
        start(intent, null, -1);
        settle();
        return (T) current();
    }

    /** Follows a link from a page or another app: a VIEW intent resolved through the manifest's filters. */
    public Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        return open(resolve(intent, "no activity of the app opens " + uri));
    }

    /**
     * Starts a manifest activity (full or simple class name) with extras, as a notification would:
     * {@code name=value} a string, {@code name:int=value} a number.
     */
    public Activity startActivity(String name, String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    intent.setComponent(new ComponentName(app, info.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (intent.getComponent() == null) {
            throw new IllegalArgumentException("no activity " + name + " in the manifest");
        }
        for (String extra : extras) {
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---- actions ----

    /** Clicks a view by id name; {@code ID#N} is the Nth (from 0) of that id, a list row through its item click. */
    public void click(String idName) {
        View view = find(idName);
        // A tap lands on the nearest view under the finger that takes taps, or on the list row it is in.
        AdapterView<?> list = null;
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                list = (AdapterView<?>) view.getParent();
                break;
            }
            if (!(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
        }
        if (list != null) {
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (!view.isEnabled() || !view.isClickable() && !view.hasOnClickListeners()) {
            System.out.println("(" + idName + " takes no tap)");
        } else {
            sinceLastTap(view);
            view.performClick();
        }
        settle();
    }

    /** A person takes over a second between taps: a tap guard that counts on the wall clock lets this one through. */
    private static void sinceLastTap(View view) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebouncedClickListener) {
            try {
                Field last = DebouncedClickListener.class.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(listener, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    /** Presses the button of the open dialog whose label is {@code text}. */
    public void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collectText(dialog.getWindow().getDecorView(), text, found);
        }
        View button = found.isEmpty() ? null : found.get(0);
        if (button == null) {
            throw new IllegalStateException("no open dialog with \"" + text + "\"");
        }
        button.performClick();
        settle();
    }

    /**
     * Drags as a finger would: a seek bar to this value (touch, move, let go), a pager to this page,
     * a list to this row, or a scrolling list (a picker wheel) this many rows down.
     */
    public void slide(String idName, int value) {
        View view = find(idName);
        if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(value);
            settle();
            return;
        }
        if (view instanceof PullToRefreshBase) {
            view = ((PullToRefreshBase<?>) view).getRefreshableView();
        }
        if (view instanceof ListView) {
            ((ListView) view).setSelection(value);
            settle();
            return;
        }
        if (view instanceof ScrollView) {
            View rows = ((ScrollView) view).getChildAt(0);
            int rowHeight = rows instanceof ViewGroup && ((ViewGroup) rows).getChildCount() > 0 ? ((ViewGroup) rows).getChildAt(0).getHeight() : 0;
            view.scrollTo(0, value * rowHeight);
            settle();
            return;
        }
        SeekBar bar = (SeekBar) view;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onProgressChanged(bar, bar.getProgress(), true);
        listener.onStopTrackingTouch(bar);
        settle();
    }

    public void type(String idName, String text) {
        View view = find(idName);
        String code = server.lastSms();
        ((EditText) view).setText(text.replace("$sms", code == null ? "" : code));
        settle();
    }

    /** Logs in as the seeded student through the log-in screen and closes the home page's popup advert. */
    public void openStudentHome() {
        launch();
        click("login_tv");
        type("editText_phone", "13800138001");
        type("editText_password", "abc123");
        click("button_login");
        if (current().findViewById(R.id.big_ad_close).isShown()) {
            click("big_ad_close");
        }
    }

    /** Logs in with an SMS code as a new user on the student side (nothing attested yet); answers the new user. */
    public JSONObject openNewStudentHome() {
        launch();
        click("login_sign_tv");
        type("et_input_number", "13700137003");
        click("btn_sendCheckCode");
        type("editText_auth_code", "$sms");
        click("but_auth_code");
        click("imageview_student");
        return server.findUser("phone", "13700137003");
    }

    /** Taps these digits on the pay-password keypad. */
    public void typePayPassword(String digits) {
        for (char digit : digits.toCharArray()) {
            click("tv" + digit);
        }
    }

    /** Types on the keyboard, key by key at the cursor, as a person does (type sets the whole text at once). */
    public void typeKeys(String idName, String keys) {
        EditText field = (EditText) find(idName);
        for (char key : keys.toCharArray()) {
            int at = Math.max(field.getSelectionEnd(), 0);
            field.getText().insert(Math.min(at, field.length()), String.valueOf(key));
        }
        settle();
    }

    /** The back key: it closes an open dialog (when the dialog lets it), else goes to the screen. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            settle();
            return;
        }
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

    /**
     * Runs the steps while the stand-in answers API path {@code path} as {@code change} makes of its
     * usual answer (a failure, a late answer), then answers as usual again.
     */
    public void whileAnswering(String path, UnaryOperator<StandInServer.Handler> change, Runnable steps) {
        Map<String, StandInServer.Handler> handlers = ReflectionHelpers.getField(server, "handlers");
        StandInServer.Handler usual = handlers.get(path);
        server.on(path, change.apply(usual));
        try {
            steps.run();
        } finally {
            server.on(path, usual);
        }
    }

    /**
     * Runs until the network and the main looper are idle, following started and finished
     * activities; then a second passes on the app's clock (what the app posts for later, such as a
     * keyboard shown after 500 ms, happens) and it settles again.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        boolean paused = false;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow() | loadPages();
            services.removeIf(service -> shadowOf(service).isStoppedBySelf());
            if (moved || server.inFlight() > 0 || runningCalls() > 0 || !services.isEmpty() || appThreads() > 0) {
                quiet = 0;
            } else if (++quiet == 3 && !paused) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                paused = true;
                quiet = 0;
            }
            sleep(20);
        }
    }

    // ---- what the screen shows ----

    /**
     * The view of this id (ID#N: the Nth, from 0) in the screen, an open dialog or an open popup
     * window; {@code text:LABEL} names a shown text view by its text instead.
     */
    public View find(String idName) {
        Activity activity = current();
        int hash = idName.indexOf('#');
        int index = hash < 0 ? 0 : Integer.parseInt(idName.substring(hash + 1));
        String name = hash < 0 ? idName : idName.substring(0, hash);
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            if (name.startsWith("text:")) {
                collectText(root, name.substring("text:".length()), found);
            } else if (id != 0) {
                collect(root, id, found);
            }
        }
        if (found.size() <= index) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return found.get(index);
    }

    /** The screen's window, then an open dialog's, then an open popup window's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        return roots;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private static void collectText(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, found);
            }
        }
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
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
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("popup:\n");
            texts(popup.getContentView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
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


    // ---- the activity stack ----

    /** Points an implicit intent at the app's activity that the manifest's filters give it. */
    private static Intent resolve(Intent intent, String none) {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(app.getPackageName())) {
                return intent.setComponent(new ComponentName(app, info.activityInfo.name));
            }
        }
        throw new IllegalStateException(none);
    }

    private void start(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(intent)) {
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

    /**
     * The user's answer to a permission request: allowed, unless {@link #denyNextPermissions} said
     * the next one is refused.
     */
    private void answerPermissions(Activity activity, int requestCode, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, denyPermissions ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        if (!denyPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        System.out.println("(permission " + (denyPermissions ? "refused: " : "allowed: ") + Arrays.toString(names) + ")");
        denyPermissions = false;
        // The request is answered: the activity may ask again (as the framework's dispatch would leave it).
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, names, results);
    }

    /** The next permission request the app makes is refused, as a user tapping 拒绝 would. */
    public void denyNextPermissions() {
        denyPermissions = true;
    }

    /** Whether the manifest starts this activity as the one instance of its task. */
    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes up started activities and drops finished ones; true when anything changed. */
    private boolean follow() {
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            moved = true;
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top.activity()).getNextStartedActivityForResult()) != null) {
                Intent intent = next.intent;
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    answerPermissions(current(), next.requestCode, intent);
                    moved = true;
                    continue;
                }
                if (intent.getComponent() == null
                        || !intent.getComponent().getPackageName().equals(top.activity().getPackageName())) {
                    System.out.println("(leaves the app: " + intent + ")");
                    leftWith = intent;
                    continue;
                }
                start(intent, top, next.requestCode);
                moved = true;
                // What the new screen starts as it opens is its own: take it up from there.
                break;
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
                // By the entry's own request code: Robolectric keys its record by the intent's filter,
                // which a later start of the same screen (a link reopening it) overwrites.
                shadowOf(entry.caller.activity()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            moved = true;
        }
        return moved;
    }

    /** Runs a service the app started, as Android would; it counts as busy until it stops itself. */
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The web engine's part: a URL newly loaded by a web view of the screen goes into its history,
     * and the page it shows (a new one, or one gone back to) starts and finishes loading, which the
     * page's client hears; a page of the stand-in is fetched for its title and redirect, which the
     * client may take over (an app link). True when a page loaded.
     */
    private boolean loadPages() {
        boolean loaded = false;
        for (WebView view : webViews()) {
            String load = shadowOf(view).getLastLoadedUrl();
            if (load != null && !load.equals(loads.put(view, load))) {
                shadowOf(view).pushEntryToHistory(load);
            }
            String url = view.getUrl();
            if (url != null && !url.equals(pages.put(view, url))) {
                WebViewClient client = shadowOf(view).getWebViewClient();
                WebChromeClient chrome = shadowOf(view).getWebChromeClient();
                if (client != null) {
                    client.onPageStarted(view, url, null);
                }
                String[] page = fetch(url);
                if (page[0] != null && (client == null || !client.shouldOverrideUrlLoading(view, page[0]))) {
                    view.loadUrl(page[0]);
                }
                if (chrome != null) {
                    chrome.onProgressChanged(view, 100);
                    if (page[1] != null) {
                        chrome.onReceivedTitle(view, page[1]);
                    }
                }
                if (client != null) {
                    client.onPageFinished(view, url);
                }
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * Fetches a page the stand-in serves: {where it redirects, its title}; both null for other
     * addresses (the closed network) or a page without them.
     */
    private String[] fetch(String url) {
        String[] page = new String[2];
        if (!url.startsWith(server.baseUrl())) {
            return page;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            if (status / 100 == 3) {
                page[0] = connection.getHeaderField("Location");
            } else if (status == 200) {
                Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(
                        new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                page[1] = title.find() ? title.group(1) : null;
            }
            connection.disconnect();
        } catch (IOException e) {
            System.out.println("(page " + url + " failed: " + e + ")");
        }
        return page;
    }

    private List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), WebView.class, found);
        }
        return found;
    }

    /** Taps a link in the page on screen: the page's client decides where it leads. */
    public void link(String url) {
        WebView view = webViews().get(0);
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        settle();
    }

    /** Threads the app started without naming them (its own background work, such as a download). */
    private static long appThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && !t.isDaemon() && t.getName().matches("Thread-\\d+")).count();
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

    /** The app keeps its own files under the relative path data/data/<package>: a new device has none. */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
