package com.elveza.dd.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import ddserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone does for the app under Robolectric, no app logic. Before the app's activities start
 * it grants the permissions the manifest asks for, gives Fresco a native library folder, lets the
 * media player play any source, registers ARouter's generated route tables, offers the file named
 * by dd.media to the media store (and to a gallery pick) and points the app (dd.api.url) at the
 * backend stand-in. Then it launches the launcher activity and keeps the task going: started
 * activities are created, finished ones closed and their results delivered, the main looper run
 * and the windows' scrolls moved on each frame until the screen settles, the soft keyboard up
 * while a text field is typed into.
 */
public class Phone {
    /** How long every media source plays, in ms. */
    private static final int MEDIA_DURATION = 10000;
    /** The screen has settled when nothing happened for this long (ms), or after LIMIT. */
    private static final long QUIET = 1500;
    private static final long LIMIT = 10000;
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    /** One backend stand-in for the JVM (for each Robolectric sandbox), started on first use. */
    private static BackendServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, bottom first. */
    private final List<Screen> stack = new ArrayList<>();
    private int toasts;
    /** The window the keyboard is up over, or null. */
    private View keyboardOwner;
    /** The post time of the newest notification the screen listed. */
    private long notified;

    /** One activity of the task. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Screen caller;
        Intent newIntent;
        int state;
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            String seed = System.getProperty("dd.seed", "");
            server = BackendServer.start(0, new File(seed.isEmpty() ? "stubs/server/seed.json" : seed));
        }
        return server;
    }

    /** Prepares the phone, launches the app from its launcher intent and lets the screen settle. */
    public Phone boot() throws Exception {
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        File lib = new File("target/phone/lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0);
            }
        });
        registerRoutes();
        onWifi(app);
        if (!System.getProperty("dd.media", "").isEmpty()) {
            Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        }
        // this sandbox's backend, unless a test pointed the app at its own server
        String url = System.getProperty("dd.api.url");
        if (url == null || url.equals(System.getProperty("dd.api.phone"))) {
            System.setProperty("dd.api.url", server().url());
            System.setProperty("dd.api.phone", server().url());
        }
        PhoneKeyboard.height = 0;
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(
                new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
                    @Override
                    public void handleSoftInputVisibilityChange(boolean visible) {
                        keyboardFrame(visible);
                    }
                });
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher, -1);
        // the first screen is the one the launcher activity hands over to
        long end = System.currentTimeMillis() + 3 * LIMIT;
        do {
            settle();
        } while (foreground() != null && foreground().getClass().getName().equals(launcher.getComponent().getClassName())
                && System.currentTimeMillis() < end);
        return this;
    }

    /** The phone is on Wi-Fi (Robolectric's own default network is mobile data). */
    private static void onWifi(Application app) {
        network(app, ConnectivityManager.TYPE_WIFI);
    }

    /** The phone's network becomes Wi-Fi or mobile data (a ConnectivityManager.TYPE_...). */
    private static void network(Application app, int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(type, info);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    /**
     * Hands the generated Root, Providers and Interceptors tables to ARouter, as its auto-register
     * build step does, and then starts its interceptor service, which ARouter.init could not find.
     */
    private static void registerRoutes() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        String routes = "com.alibaba.android.arouter.routes";
        Enumeration<URL> folders = Phone.class.getClassLoader().getResources(routes.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            String[] names = "file".equals(folder.getProtocol()) ? new File(folder.toURI()).list() : null;
            for (String name : names == null ? new String[0] : names) {
                if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, routes + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        if (hasInit.getBoolean(null)) {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            // ARouter was set up by an earlier app in this sandbox: it starts activities from this one
            Field context = afterInit.getDeclaringClass().getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        }
    }

    /** The activity in front: the top one of the task that is not finishing, or null. */
    public Activity foreground() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).activity.isFinishing()) {
                return stack.get(i).activity;
            }
        }
        return null;
    }

    /** The top window: the foreground activity's last shown dialog or popup, else its decor view. */
    public View window() {
        Activity activity = foreground();
        if (activity == null) {
            throw new IllegalStateException("the app has no activity on the screen");
        }
        View decor = activity.getWindow().getDecorView();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view != decor && view.getVisibility() == View.VISIBLE && activityOf(view.getContext()) == activity) {
                return view;
            }
        }
        return decor;
    }

    /**
     * Performs one step: tap, longtap (an id name or a shown text), type (an id name and the text),
     * back, wait (ms), shot (a name: target/shots/NAME.png), ime (an id name: the keyboard's action
     * key on that field), intent (a URI the phone opens), push (a push message's JSON, as the push
     * service delivers it), notification (a tap on the newest notification), scroll (an id name and
     * up or down: a finger moves the view's content by a screen), pull (an id name: a finger pulls
     * the view down from its top) or network (mobile or wifi), then lets the screen settle. A
     * back with a count (back 2) presses that many times in quick succession.
     */
    public void step(String step) throws Exception {
        String[] words = step.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
            case "longtap":
                tap(find(arg), words[0].equals("longtap"));
                break;
            case "type":
                String[] field = arg.split("\\s+", 2);
                View view = find(field[0]);
                if (!(view instanceof EditText)) {
                    throw new IllegalStateException(field[0] + " is no text field");
                }
                // a finger on the field focuses it and the keyboard comes up
                view.requestFocus();
                keyboard(true);
                // {sms}: the newest SMS code the backend sent, as the user reads it off the message
                ((EditText) view).setText(field.length > 1 ? field[1].replace("{sms}", String.valueOf(server().lastSmsCode(null))) : "");
                break;
            case "back":
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
                    if (PhoneKeyboard.height > 0) {
                        // the first back closes the keyboard
                        keyboard(false);
                    } else {
                        View window = window();
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                    tick();
                }
                break;
            case "scroll":
            case "pull":
                String[] target = arg.split("\\s+");
                drag(find(target[0]), words[0].equals("scroll") && (target.length < 2 || target[1].equals("down")));
                break;
            case "network":
                network(app, arg.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < end) {
                    tick();
                }
                break;
            case "shot":
                shot(arg);
                break;
            case "ime":
                TextView imeField = (TextView) find(arg);
                imeField.onEditorAction(imeField.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                keyboard(false);
                break;
            case "intent":
                app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "push":
                app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                        .putExtra("cn.jpush.android.MESSAGE", arg).setPackage(app.getPackageName()));
                break;
            case "notification":
                List<StatusBarNotification> shown = notifications();
                if (shown.isEmpty()) {
                    throw new IllegalStateException("no notification is shown");
                }
                shown.get(shown.size() - 1).getNotification().contentIntent.send();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** Runs the main looper, with real time passing for the other threads, until nothing happens. */
    public void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long quiet = start;
        while (System.currentTimeMillis() - quiet < QUIET && System.currentTimeMillis() - start < LIMIT) {
            if (tick()) {
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** 50 ms pass, on the clock and on the main looper; true if something happened. */
    private boolean tick() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean busy = !looper.isIdle();
        looper.idleFor(Duration.ofMillis(50));
        surfaces();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            frames(root);
        }
        boolean changed = update();
        if (keyboardOwner != null && (foreground() == null || keyboardOwner != window() || keyboardOwner.findFocus() == null)) {
            // another screen or window in front, or no view has the focus any more (the input
            // method manager closes the input then): the keyboard goes down
            keyboard(false);
        }
        return changed | busy;
    }

    /**
     * What drawing a frame does for scrolling views: each shown view moves on its running scroll
     * (a pager's page change, for one, ends there).
     */
    private static void frames(View view) {
        if (view.isShown()) {
            view.computeScroll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                frames(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A finger on a text field brings the soft keyboard up, back, its action key or another window
     * takes it down: through the input method manager, as the app's own show and hide calls go.
     */
    private void keyboard(boolean shown) {
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (shown) {
            input.showSoftInput(window().findFocus(), 0);
        } else if (keyboardOwner != null) {
            input.hideSoftInputFromWindow(keyboardOwner.getWindowToken(), 0);
        }
    }

    /**
     * The soft keyboard comes up over the top window (the windows' visible frame loses
     * its height) or goes down; the windows lay out again, as they do on a phone.
     */
    private void keyboardFrame(boolean shown) {
        int height = shown ? (int) (260 * app.getResources().getDisplayMetrics().density) : 0;
        keyboardOwner = shown ? window() : null;
        if (height != PhoneKeyboard.height) {
            PhoneKeyboard.height = height;
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                root.requestLayout();
            }
        }
    }

    /** The notifications shown, oldest first by their post time. */
    private List<StatusBarNotification> notifications() {
        List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()));
        Collections.sort(shown, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                return Long.compare(a.getPostTime(), b.getPostTime());
            }
        });
        return shown;
    }

    /**
     * A finger drags across the view's part on the screen, through the top window as a touch goes:
     * from near its bottom to near its top (forward, the content moves on by a screen) or the other
     * way, then rests and lets go, so the content does not fling on. It starts and ends where it
     * reaches the view itself, not a layer drawn over an edge of it.
     */
    private void drag(View view, boolean forward) throws InterruptedException {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View window = view.getRootView();
        float x = shown.exactCenterX();
        float from = reached(view, shown, forward ? 0.9f : 0.1f, forward ? -0.05f : 0.05f);
        float to = reached(view, shown, forward ? 0.1f : 0.9f, forward ? 0.05f : -0.05f);
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_MOVE, x, to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * The height, from the given part of the view's shown height inwards, where a finger on its
     * middle reaches the view itself.
     */
    private static float reached(View view, Rect shown, float part, float step) {
        for (float p = part; p > 0 && p < 1; p += step) {
            if (reaches(view, shown.centerX(), (int) (shown.top + shown.height() * p))) {
                return shown.top + shown.height() * p;
            }
        }
        return shown.top + shown.height() * part;
    }

    /**
     * What the phone's compositor does for a TextureView: once it is laid out on the screen it gets
     * a surface (onSurfaceTextureAvailable), and after that a frame is drawn on it each tick
     * (onSurfaceTextureUpdated).
     */
    private static void surfaces() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            surfaces(root);
        }
    }

    private static void surfaces(View view) {
        if (view instanceof TextureView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            TextureView texture = (TextureView) view;
            TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
            if (listener != null && texture.getSurfaceTexture() == null) {
                SurfaceTexture surface = new SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            } else if (listener != null) {
                listener.onSurfaceTextureUpdated(texture.getSurfaceTexture());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Starts the activities that were started and closes the finished ones; true if any. */
    private boolean update() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (IntentForResult next : started) {
            start(next.intent, next.requestCode);
        }
        List<Screen> closing = new ArrayList<>();
        for (Screen screen : stack) {
            if (screen.activity.isFinishing()) {
                closing.add(screen);
            }
        }
        stack.removeAll(closing);
        for (Screen screen : closing) {
            pause(screen);
            if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
                shadowOf(screen.caller.activity).receiveResult(screen.intent,
                        shadowOf(screen.activity).getResultCode(), shadowOf(screen.activity).getResultIntent());
            }
        }
        for (int i = 0; i < stack.size(); i++) {
            Screen screen = stack.get(i);
            if (screen.newIntent != null) {
                pause(screen);
                screen.controller.newIntent(screen.newIntent);
                screen.newIntent = null;
            }
            if (i == stack.size() - 1) {
                resume(screen);
            } else {
                stop(screen);
            }
        }
        for (Screen screen : closing) {
            stop(screen);
            screen.controller.destroy();
        }
        return !started.isEmpty() || !closing.isEmpty();
    }

    /** Starts an activity as the phone's task would, by its flags and launch mode. */
    private void start(Intent intent, int requestCode) {
        Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (info == null && Intent.ACTION_PICK.equals(asked.getAction()) && requestCode >= 0 && caller != null
                && !System.getProperty("dd.media", "").isEmpty()) {
            // the phone's gallery: the user picks the media file
            shadowOf(caller.activity).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(System.getProperty("dd.media")))));
            return;
        }
        if (info == null) {
            System.out.println("(outside the app: " + intent + ")");
            if (requestCode >= 0 && caller != null) {
                shadowOf(caller.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        int flags = intent.getFlags();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((flags & newTask) == newTask) {
            for (Screen screen : stack) {
                screen.activity.finish();
            }
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        Screen old = null;
        for (Screen screen : stack) {
            if (!screen.activity.isFinishing() && screen.activity.getClass().getName().equals(info.name)) {
                old = screen;
            }
        }
        if (old != null && (clearTop || singleTop && old.activity == foreground())) {
            for (Screen screen : stack.subList(stack.indexOf(old) + 1, stack.size())) {
                screen.activity.finish();
            }
            if (singleTop) {
                old.newIntent = intent;
                return;
            }
            old.activity.finish();
        }
        if (caller != null) {
            pause(caller);
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.caller = caller;
        try {
            screen.controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screen.activity = screen.controller.get();
        stack.add(screen);
        screen.controller.setup();
    }

    private static void pause(Screen screen) {
        if (screen.state == RESUMED) {
            screen.controller.pause();
            screen.state = PAUSED;
        }
    }

    private static void stop(Screen screen) {
        pause(screen);
        if (screen.state == PAUSED) {
            screen.controller.stop();
            screen.state = STOPPED;
        }
    }

    private static void resume(Screen screen) {
        if (screen.state == STOPPED) {
            screen.controller.restart();
        }
        if (screen.state != RESUMED) {
            screen.controller.resume();
            screen.state = RESUMED;
        }
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * A view on the screen in the top window, by its id name (an image without id: its picture's
     * name, shown after @) or else by its text; of several, the first one that a finger on its
     * middle reaches, not one under a layer drawn over it.
     */
    public View find(String name) {
        List<View> found = new ArrayList<>();
        find(window(), name, true, found);
        if (found.isEmpty()) {
            find(window(), name, false, found);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("nothing on the screen is called \"" + name + "\"");
        }
        for (View view : found) {
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            if (reaches(view, bounds.centerX(), bounds.centerY())) {
                return view;
            }
        }
        return found.get(0);
    }

    private static void find(View view, String name, boolean byId, List<View> found) {
        if (!onScreen(view)) {
            return;
        }
        if (byId ? name.equals(idName(view)) || name.equals(pictureName(view)) : view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), name, byId, found);
            }
        }
    }

    /** The clickable view a finger at the window point reaches: children drawn later lie on top. */
    private static View touched(View view, int x, int y) {
        Rect bounds = new Rect();
        if (!onScreen(view) || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View touched = touched(((ViewGroup) view).getChildAt(i), x, y);
            if (touched != null) {
                return touched;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** True if a finger at the window point reaches the view, not a layer drawn over it. */
    private static boolean reaches(View view, int x, int y) {
        View touched = touched(view.getRootView(), x, y);
        return touched == null || within(view, touched) || within(touched, view);
    }

    /** True if the view is the ancestor view itself or lies inside it. */
    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** A finger on the view reaches the first clickable view from it outwards, or the list item. */
    private static void tap(View view, boolean longTap) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longTap ? v.isLongClickable() : v.isClickable()) {
                if (v.isEnabled()) {
                    if (longTap) {
                        v.performLongClick();
                    } else {
                        v.performClick();
                    }
                }
                return;
            }
            if (!longTap && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new IllegalStateException("nothing takes a " + (longTap ? "long tap" : "tap") + " there");
    }

    private void shot(String name) throws Exception {
        View window = window();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/shots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the latest toast, or null when none was shown. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() != null ? text(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /**
     * What the screen shows: the foreground activity, an open dialog or popup, a toast shown since
     * the last call, and the views on the screen in the top window.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = foreground();
        out.append("activity: ").append(activity == null ? "none, the app has closed" : activity.getClass().getName()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("popup: ").append(popup.getClass().getName()).append('\n');
        }
        if (shadowOf(app).getShownToasts().size() > toasts) {
            toasts = shadowOf(app).getShownToasts().size();
            out.append("toast: ").append(toast()).append('\n');
        }
        for (StatusBarNotification posted : notifications()) {
            if (posted.getPostTime() > notified) {
                notified = posted.getPostTime();
                Notification shown = posted.getNotification();
                out.append("notification: ").append(shown.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" / ").append(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        if (activity != null) {
            tree(window(), "", out);
        }
        return out.toString();
    }

    /** One line a view, skipping hidden views and layout containers without id. */
    private static void tree(View view, String indent, StringBuilder out) {
        if (!onScreen(view)) {
            return;
        }
        if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID || view.isClickable()) {
            String name = view.getClass().getSimpleName();
            out.append(indent).append(name.isEmpty() ? view.getClass().getName() : name);
            if (idName(view) != null) {
                out.append(" #").append(idName(view));
            }
            if (idName(view) == null && pictureName(view) != null) {
                out.append(" @").append(pictureName(view));
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
            }
            if (view instanceof WebView) {
                out.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
                out.append(" handlers=").append(bridgeHandlers(view));
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (!view.isEnabled()) {
                out.append(" enabled=false");
            }
            out.append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }

    /** The names of the JavaScript bridge handlers a bridge web view holds (its map field). */
    private static String bridgeHandlers(View view) {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("mHandlers");
                field.setAccessible(true);
                return String.valueOf(new java.util.TreeSet<>(((java.util.Map<?, ?>) field.get(view)).keySet()));
            } catch (ReflectiveOperationException e) {
                // not declared here
            }
        }
        return "[]";
    }

    private static boolean onScreen(View view) {
        if (view instanceof WebView) {
            // Robolectric's web view measures 0 x 0; a shown one counts as on the screen
            return view.isShown();
        }
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The resource name of the picture an image view without id shows, so a step can name it. */
    private static String pictureName(View view) {
        try {
            int res = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() : 0;
            return res > 0 ? view.getResources().getResourceEntryName(res) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString().trim();
    }

    /** The phone's media store: it holds the one file named by dd.media, as a video or an image. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = new File(System.getProperty("dd.media"));
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            boolean video = extension.matches("mp4|3gp|webm|mkv|mov|avi");
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[]{"_id", "_data", "_display_name", "mime_type", "_size", "duration", "date_added"});
            if (!uri.getPath().endsWith(video ? "/video/media" : "/images/media") && !uri.getPath().endsWith("/file")) {
                return cursor;
            }
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (cursor.getColumnName(i)) {
                    case "_id":
                        row[i] = 1;
                        break;
                    case "_data":
                        row[i] = file.getAbsolutePath();
                        break;
                    case "_display_name":
                    case "title":
                        row[i] = file.getName();
                        break;
                    case "mime_type":
                        row[i] = (video ? "video/" : "image/") + extension.replace("jpg", "jpeg");
                        break;
                    case "_size":
                        row[i] = file.length();
                        break;
                    case "duration":
                        row[i] = video ? MEDIA_DURATION : null;
                        break;
                    case "date_added":
                    case "date_modified":
                        row[i] = file.lastModified() / 1000;
                        break;
                    case "datetaken":
                        row[i] = file.lastModified();
                        break;
                    default:
                        break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
