/*
 * Builds the app's two kinds of dialog: a shared spinner "wait" dialog, and a two-button confirm
 * dialog. Wait dialogs are cached per activity context in a static map. Repeated showWaitDialog
 * calls on the same activity reuse and update one instance, and dismissWaitDialog finds that
 * instance again. clearCache must be called to drop entries. The confirm dialog is built fresh on
 * each call from R.layout.dialog_commont_confirm. It reports the user's choice through a
 * DialogInterface.OnClickListener, using which 1 for confirm and 0 otherwise. dialogTip wraps it
 * and acts only on 1.
 */
package com.elveza.dd.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.CircularProgressView;

public class DialogUtils {

    /**
     * Keyed by the activity context that ViewUtils.getActivityContext resolves, so dialogs shown
     * from any context of one activity share an entry. An entry stays until clearCache removes it.
     */
    private static ArrayMap<Context, WaitDialog> arrayMap = new ArrayMap<>();

    public static Dialog showWaitDialog(Context context, CharSequence msg) {
        return showWaitDialog(context, msg, false);
    }

    /**
     * canCancel only takes effect when the dialog is first created for that activity. A cached
     * dialog keeps the cancelability it was built with. Any exception is printed and null is
     * returned, so callers must accept a null Dialog.
     */
    public static Dialog showWaitDialog(Context context, CharSequence msg, boolean canCancel) {
        WaitDialog dialog = null;
        try {
            Context activityContext = ViewUtils.getActivityContext(context);
            dialog = arrayMap.get(activityContext);
            if (dialog == null) {
                dialog = new WaitDialog(activityContext, canCancel);
                arrayMap.put(activityContext, dialog);
            }
            // The message is replaced on every call even if the dialog is already showing, so a
            // second call with new text just updates the visible dialog.
            dialog.show(msg);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    /**
     * Dismisses without removing the cache entry, so the next showWaitDialog for the same activity
     * reuses the same instance.
     */
    public static void dismissWaitDialog(Context context) {
        try {
            Context activityContext = ViewUtils.getActivityContext(context);
            WaitDialog caches = arrayMap.get(activityContext);
            if (caches != null) {
                caches.dismiss();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Removes only the entry for this activity, which lets that activity's dialog be released from
     * the static map.
     */
    public static void clearCache(Activity key) {
        try {
            arrayMap.remove(key);
        } catch (Exception e) {
        }
    }

    public static void clearCache() {
        arrayMap.clear();
    }

    /**
     * 提醒对话框
     */
    public static void dialogTip(String title, Context context, final DialogCallBack callBack) {
        showConfirmDialog(context, title, null, null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirm (1) triggers the callback; cancel and dismissal both report 0 and
                // are ignored.
                if (which == 1) {   // 确认
                    if (callBack != null) callBack.callBack();
                }
            }
        });
    }



    public static void dialogTip(String title, Context context, String leftText, String rightText,
                                 final DialogCallBack callBack) {
        showConfirmDialog(context, title, null, leftText, rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {   // 确认
                    if (callBack != null) callBack.callBack();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so it closes only through its
     * buttons or an explicit dismiss. Empty title or content hides that view. Empty button texts
     * keep the layout's default labels.
     */
    public static void showConfirmDialog(Context context, String title, String content,
                                         String leftText, String rightText,
                                         final DialogInterface.OnClickListener clickListener) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A white drawable with rounded 5dp corners replaces the window background so the dialog
        // gets rounded corners.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(0xFFFFFFFF);
        gd.setCornerRadius(DisplayUtils.dpToPx(5));
        dialog.getWindow().setBackgroundDrawable(gd);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_commont_confirm);
        View rootView = dialog.findViewById(R.id.root_container);

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        TextView btn_cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView btn_confirm = (TextView) rootView.findViewById(R.id.confirm);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(content);
        }


        if (!TextUtils.isEmpty(leftText)) {
            btn_cancel.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            btn_confirm.setText(rightText);
        }

        // Both buttons share this wrapper. The confirm button maps to 1 and anything else to 0,
        // and the dialog is then dismissed.
        OnClickListener clickListenerWrapper = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, v == btn_confirm ? 1 : 0);
                }
                dialog.dismiss();
            }
        };

        // Every dismissal also reports 0 to the listener. A confirm press therefore produces
        // onClick(1) followed by onClick(0), and a cancel press produces 0 twice. Listeners must
        // tolerate repeated calls.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 0);
                }
            }
        });
        btn_cancel.setOnClickListener(clickListenerWrapper);
        btn_confirm.setOnClickListener(clickListenerWrapper);

        // One touch listener instance is shared by both buttons for the press feedback.
        PressTouchListener alphaTouchListener = new PressTouchListener();
        btn_cancel.setOnTouchListener(alphaTouchListener);
        btn_confirm.setOnTouchListener(alphaTouchListener);


        dialog.show();

    }

    /**
     * Used by dialogTip; called only when the user picks the confirm button.
     */
    public interface DialogCallBack {
        void callBack();
    }

    //私有的，内部的
    private static class WaitDialog extends Dialog {
        /**
         * Views are created in the constructor and kept so show(msg) can change the text and start
         * or stop the spinner later.
         */
        private TextView textView;
        private CircularProgressView progressView;
        private CircularProgressDrawable progressDrawable;

        /**
         * Builds the layout in code: a transparent window holds a LinearLayout that draws its own
         * white rounded card with a soft shadow. The card holds a 50dp spinner and an optional
         * two-line message.
         */
        WaitDialog(Context context, boolean canCancel) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(false);
            setCancelable(canCancel);
            final int bgRadius = DisplayUtils.dpToPx(6);
            final int shadowRadius = DisplayUtils.dpToPx(6);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paint.setColor(Color.WHITE);
            // Shadow radius equals the inset used for the card rectangle, so the shadow fits
            // inside the view bounds instead of being clipped.
            paint.setShadowLayer(shadowRadius, 0, 0, 0x35000000);
            LinearLayout linearLayout = new LinearLayout(context) {
                private RectF rectF = new RectF();

                @Override
                protected void onDraw(Canvas canvas) {
                    canvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
                }

                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // The card rect is inset by shadowRadius on every side; for example a 200x100
                    // px view with a 12 px shadow draws the card from (12,12) to (188,88).
                    rectF.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
                }
            };
            // Software rendering is set so the paint's shadow layer is drawn on the rounded rect.
            linearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A LinearLayout skips onDraw by default; without this line the card background would
            // never be painted.
            linearLayout.setWillNotDraw(false);

            // Padding adds the shadow inset to 15dp so the spinner and text sit inside the drawn
            // card, not over the shadow margin.
            int padding = DisplayUtils.dpToPx(15) + shadowRadius;
            linearLayout.setPadding(padding, padding, padding, padding);

            progressView = new CircularProgressView(context);
            progressDrawable = progressView.getProgressDrawable();
            progressDrawable.setCenterRadius(DisplayUtils.dpToPx(15));
            progressDrawable.setStrokeWidth(DisplayUtils.dpToPx(5));
            progressDrawable.setColorSchemeColors(0xfff40050);
            linearLayout.addView(progressView, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50)));

            textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(0xff000000);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            padding = DisplayUtils.dpToPx(10);
            textView.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(textView, llp);

            setContentView(linearLayout);
        }

        /**
         * Starts the spinner only if it is not already running, so repeated calls do not restart
         * its animation.
         */
        public void show(CharSequence msg) {
            textView.setText(msg);
            if (!progressDrawable.isRunning()) {
                progressDrawable.start();
            }
            show();
        }

        @Override
        public void show() {
            // An empty message hides the text view, so the dialog shrinks to just the spinner; the
            // visibility is re-checked on each show.
            if (TextUtils.isEmpty(textView.getText())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            // Skips super.show() when already visible, so updating the message does not re-show
            // the window.
            if (!isShowing()) {
                super.show();
            }
        }

        @Override
        public void dismiss() {
            // The spinner is stopped before the dialog closes so it does not keep animating while
            // hidden.
            progressDrawable.stop();
            super.dismiss();
        }
    }


}
