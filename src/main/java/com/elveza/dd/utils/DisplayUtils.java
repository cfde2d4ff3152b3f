/*
 * Converts dp and sp to pixels, reads status bar and screen sizes, shows and hides the soft
 * keyboard, makes the status bar transparent with light or dark icons, and reports keyboard show
 * and hide events per window. Density values are read once when the class loads, so the
 * application instance must already exist, and getRealScreenHeight works only after initDisplay
 * has stored a Display. Keyboard tracking keeps one KeyboardWatcher per Activity window in a
 * shared map: addKeyboardListener registers it on the decor view's layout observer, each layout
 * pass compares the visible frame with the screen height, and removeKeyboardListener unregisters
 * and clears it.
 */
package com.elveza.dd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elveza.dd.R;
import com.elveza.dd.module.app.TuYaApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 系统及屏幕相关工具类
 */
public class DisplayUtils {
    /**
     * Read once by the static block and reused by every dp conversion.
     */
    private static float density;
    private static float scaledDensity;
    /**
     * Set only by initDisplay; while it is null, getRealScreenHeight throws a RuntimeException.
     */
    private static Display display;
    /**
     * Maps each Activity window to its single watcher; created on the first add and reset to null
     * when the last window is removed.
     */
    private static ArrayMap<Window, KeyboardWatcher> watchers;
    /**
     * Last keyboard height measured by any watcher, shared across all windows; 0 until a keyboard
     * has been seen.
     */
    private static int keyboardHeight;

    static {
        DisplayMetrics metrics = TuYaApp.getInstance().getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
    }

    /**
     * Adds 0.5 before truncating so positive results round to the nearest pixel: at density 3.0,
     * 10.2 dp gives 30.6 + 0.5 = 31.1, returned as 31.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * Same rounding as dpToPx but with scaledDensity, so the user's font scale is included.
     */
    public static int spToPx(float spValue) {
        return (int) (spValue * scaledDensity + 0.5F);
    }

    /**
     * Looks the system dimension up by name in the android package; returns 0 when no resource id
     * is found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static void initDisplay(WindowManager windowManager) {
        display = windowManager.getDefaultDisplay();
    }

    private static DisplayMetrics metrics;

    /**
     * Synchronized because every caller shares one lazily created DisplayMetrics that getMetrics
     * overwrites on each call.
     */
    public static synchronized int getRealScreenHeight() {
        if (DisplayUtils.display == null) {
            throw new RuntimeException("you need initDisplay before call getRealScreenHeight");
        }
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        DisplayUtils.display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Does nothing unless the window has a focused view attached to a window token; with
     * HIDE_NOT_ALWAYS a keyboard the user opened explicitly stays up.
     */
    public static void hideKeyboard(Window window) {
        if (window != null) {
            View view = window.getCurrentFocus();
            if (view != null) {
                IBinder iBinder = view.getWindowToken();
                if (iBinder != null) {
                    InputMethodManager imm = (InputMethodManager) window.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Runs 50 ms later on the view's message queue and requests focus first, because showSoftInput
     * acts on the focused view.
     */
    public static void showKeyboard(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 50L);
    }

    /**
     * @return 里面有三个布尔值，分别为是否启用透明状态栏、是否设置了content使用系统全屏、是否设置了content子View使用fitsSystemWindows布局（内容存在于状态栏下面）
     */
    public static boolean[] getSystemUiState(Window window) {
        // Below KitKat all three stay false. Indexes 0 and 1 are always set together from one
        // test: true when either the translucent-status window flag or the layout-fullscreen
        // visibility flag is present.
        boolean isTranslucentStatus = false;
        boolean isSetContentInsetToSystemUi = false;
        boolean isSetContentFitsSystemWindow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
            View firstChildView = parent.getChildAt(0);
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0
                    && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                isSetContentInsetToSystemUi = false;
                isTranslucentStatus = false;
            } else {
                isSetContentInsetToSystemUi = true;
                isTranslucentStatus = true;
            }

            // Index 2 looks only at the first child of the content view; an empty content view
            // gives false.
            if (firstChildView != null && firstChildView.getFitsSystemWindows()) {
                isSetContentFitsSystemWindow = true;
            } else {
                isSetContentFitsSystemWindow = false;
            }
        }
        return new boolean[]{isSetContentInsetToSystemUi, isTranslucentStatus, isSetContentFitsSystemWindow};
    }

    /**
     * 低于Android4.4的不生效
     *
     * @return 透明状态栏并且调整状态栏高度和Title高度的操作是否成功执行（需要android版本在4.4及以上）
     */
    public static boolean setTranslucentStatus(Window window, boolean darkMode) {
        boolean success = false;
        // Below KitKat nothing is changed and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View oldDecorView = window.getDecorView();
            ViewGroup parent = (ViewGroup) oldDecorView.findViewById(android.R.id.content);
            int statusBarHeight = getStatusBarHeight(window.getContext());
            // Lollipop and later lay content under a fully transparent bar; KitKat only has the
            // translucent-status flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                oldDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // The grey overlay below is added only when dark icons were not applied and the API
            // level is under M, giving the transparent bar a dark tint.
            boolean handled = false;
            if (darkMode) {
                handled = setStatusBarDarkMode(window, darkMode);
            }
            if (!handled && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The overlay is appended after the content view's existing children, full width
                // and status-bar high, so it draws over the top edge of the app layout.
                View statusBarShadow = new View(window.getContext());
                statusBarShadow.setBackgroundColor(Color.parseColor("#25000000"));
                statusBarShadow.setLayoutParams(new ViewGroup.LayoutParams(-1, statusBarHeight));
                parent.addView(statusBarShadow);
            }

            // Index 0 is still the app's own layout because the overlay was appended last; it must
            // be a ViewGroup or the cast throws. Fitting system windows pads it below the status
            // bar, and turning off clipToPadding lets children draw into that padding.
            ViewGroup firstViewGroup = ((ViewGroup) parent.getChildAt(0));
            firstViewGroup.setFitsSystemWindows(true);
            firstViewGroup.setClipToPadding(false);

            // A view with id titleBar is stretched under the status bar: with a 72 px bar, a 144
            // px title becomes 216 px, its top margin drops by 72 and its top padding grows by 72,
            // so the background fills the bar while its content stays below. Its layout params
            // must be MarginLayoutParams.
            View titleBar = firstViewGroup.findViewById(R.id.titleBar);
            if (titleBar != null) {
                ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                if (titleParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    titleParams.height += statusBarHeight;
                }
                titleParams.topMargin -= statusBarHeight;
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
            success = true;
        }
        return success;
    }

    /**
     * @return 是否执行相关操作了
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkMode) {
        // Tries the two reflective paths in turn; the second runs only if the first threw.
        boolean handled = setMiuiDarkMode(window, darkMode);
        if (!handled) {
            handled = setMeizuDarkMode(window, darkMode);
        }
        // On M and later the standard light-status-bar flag is also set or cleared, and the result
        // is true whatever the reflective paths returned; darkMode true means dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (darkMode) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Reads a static flag from a class looked up by name and applies it through a
     * setExtraFlags(int, int) method on the window, all by reflection; any exception, such as the
     * class or method being absent, yields false.
     */
    private static boolean setMiuiDarkMode(Window window, boolean darkMode) {
        boolean result = true;
        try {
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only that flag bit changes: it is set to the
            // flag for dark mode and cleared with 0 otherwise.
            extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Reads a static bit and an instance flags field declared on WindowManager.LayoutParams, made
     * accessible by reflection; if either field is missing, the exception path returns false.
     */
    private static boolean setMeizuDarkMode(Window window, boolean darkMode) {
        boolean result = true;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // Writing the field changes only the params object; setAttributes pushes it to the
            // window.
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Heights are in pixels, measured between the visible frame bottom without and with the
     * keyboard.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /**
     * Registered on one window's decor view; keeps the last visible-frame bottom seen with no
     * keyboard, so each layout can derive the keyboard height and notify only on changes.
     */
    private static class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private boolean keyboardShown;
        private Rect visibleFrame = new Rect();
        private Window window;
        /**
         * Bottom from the constructor or the most recent hidden-keyboard layout; while it is 0,
         * shown events are skipped.
         */
        private int lastBottom = 0;
        private KeyboardListener[] listeners;
        /**
         * Makes the first layout pass report its state even though keyboardShown starts false.
         */
        private boolean firstLayout = true;

        KeyboardWatcher(Window window, KeyboardListener[] listeners) {
            this.window = window;
            this.listeners = listeners;
            // Seeds lastBottom from the current frame so the first shown event has a reference
            // bottom.
            window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            lastBottom = visibleFrame.bottom;
        }

        @Override
        public void onGlobalLayout() {
            // removeKeyboardListener nulls both fields, so a late callback after removal does
            // nothing.
            if (window != null && listeners != null) {
                window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

                // A gap under 100 dp between screen height and visible bottom counts as no
                // keyboard: at density 3.0 the threshold is 300 px, so a 1920 px screen with the
                // visible bottom at 1920 is treated as hidden.
                if (getScreenHeight(window.getContext()) - visibleFrame.bottom < dpToPx(100)) {
                    lastBottom = visibleFrame.bottom;
                    if (firstLayout || keyboardShown) {
                        keyboardShown = false;
                        for (int i = 0, len = listeners.length; i < len && listeners != null; i++) {
                            if (listeners[i] != null)
                                listeners[i].onKeyboardHidden();
                        }
                    }
                } else {
                    // Height is measured from the last hidden bottom, which this branch never
                    // updates: with lastBottom 1920 and a visible bottom of 1100 it is 820 px.
                    // Listeners are called again when the height changes, compared against the
                    // static value that any watcher may have written.
                    if (lastBottom > 0) {
                        int keyboardHeight = Math.abs(visibleFrame.bottom - lastBottom);
                        if (firstLayout || !keyboardShown || DisplayUtils.keyboardHeight != keyboardHeight) {
                            keyboardShown = true;
                            for (int i = 0, len = listeners.length; i < len && listeners != null; i++) {
                                if (listeners[i] != null)
                                    listeners[i].onKeyboardShown(keyboardHeight);
                            }
                        }
                        // Stored even when no callback fired, for getKeyboardHeight and for the
                        // next comparison.
                        DisplayUtils.keyboardHeight = keyboardHeight;
                    }
                }

                firstLayout = false;
            }
        }
    }

    /**
     * Creates the map lazily, resolves the window to its Activity's window, and keeps one watcher
     * per window: the first listener creates and registers it, and later ones are appended by
     * copying the array one slot larger. The same listener added twice is called twice.
     */
    public static void addKeyboardListener(Window window, KeyboardListener listener) {
        if (watchers == null) {
            watchers = new ArrayMap<>(1);
        }
        KeyboardWatcher watcher = null;
        window = getActivityWindow(window);
        watcher = watchers.get(window);
        if (watcher == null) {
            watcher = new KeyboardWatcher(window, new KeyboardListener[]{listener});
            watchers.put(window, watcher);
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        } else {
            watcher.listeners = Arrays.copyOf(watcher.listeners, watcher.listeners.length + 1);
            watcher.listeners[watcher.listeners.length - 1] = listener;
        }
        watchers.put(window, watcher);
    }

    /**
     * Drops every listener for the resolved window at once, unregisters the watcher and clears its
     * fields; an empty map is released so the next add recreates it.
     */
    public static void removeKeyboardListener(Window window) {
        if (watchers != null) {
            window = getActivityWindow(window);
            KeyboardWatcher watcher = watchers.remove(window);
            if (watcher != null) {
                window.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(watcher);
                watcher.window = null;
                watcher.listeners = null;
            }
            if (watchers.isEmpty()) {
                watchers = null;
            }
        }
    }

    /**
     * Walks the ContextWrapper chain of the window's context; if an Activity is found, its window
     * replaces the given one, so a window whose context wraps an Activity shares that Activity's
     * watcher. Otherwise the original window is returned.
     */
    private static Window getActivityWindow(Window window) {
        Context context = window.getContext();
        while (true) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return window;
            }
        }
    }

    /**
     * Last height measured by any watcher, in pixels; 0 before a keyboard has been detected, and
     * it is not cleared when the keyboard hides.
     */
    public static int getKeyboardHeight() {
        return keyboardHeight;
    }
}
