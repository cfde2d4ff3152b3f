/*
 * Builds two kinds of dialogs: a loading dialog with a spinner and an optional message, and a
 * two-button confirm dialog. The loading dialog is drawn in code as a white rounded card with a
 * soft shadow. One instance is cached per context in a static map, so repeated showLoading calls
 * on one screen update a single dialog instead of stacking new ones. dismissLoading only hides the
 * cached dialog; its entry stays until removeLoading is called with the same key. Confirm dialogs
 * are inflated fresh on each call and report the pressed button through a
 * DialogInterface.OnClickListener.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.dd.R;
import com.elveza.dd.ui.common.PressTouchListener;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;
import com.dravovio.yrecyclerview.CircularProgressView;

public class DialogHelper {
    private static class LoadingDialog extends Dialog {

        private CircularProgressDrawable progressDrawable;
        private CircularProgressView progressView;
        private TextView messageView;

        LoadingDialog(Context context, boolean cancelAble) {
            super(context);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window, so only the card drawn by the LinearLayout below and its shadow
            // are visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Touching outside never closes it; a back press can close it only when cancelAble is
            // true.
            setCanceledOnTouchOutside(false);
            setCancelable(cancelAble);

            final int radius = DisplayUtils.dpToPx(6);
            final int shadowRadius = DisplayUtils.dpToPx(6);
            final Paint paintB = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintB.setColor(Color.WHITE);
            paintB.setShadowLayer(shadowRadius, 0.0f, 0.0f, 0x35000000);

            LinearLayout loadingLayout = new LinearLayout(context) {
                private RectF rect = new RectF();

                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // Insets the card by shadowRadius on every side so the shadow around it stays
                    // inside the view bounds and is not clipped.
                    rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    canvas.drawRoundRect(rect, radius, radius, paintB);
                }
            };
            // Software layer so the shadow layer set on paintB is rendered; hardware-accelerated
            // canvases do not draw shadow layers for shapes on every platform version.
            loadingLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A ViewGroup skips onDraw by default; without this the card would not be painted.
            loadingLayout.setWillNotDraw(false);
            // The shadow inset plus 15dp on each side keeps the spinner and the text inside the
            // card.
            loadingLayout.setPadding(shadowRadius + DisplayUtils.dpToPx(15), shadowRadius + DisplayUtils.dpToPx(15), shadowRadius + DisplayUtils.dpToPx(15), shadowRadius + DisplayUtils.dpToPx(15));

            progressView = new CircularProgressView(context);
            progressDrawable = progressView.getProgressDrawable();
            progressDrawable.setCenterRadius(DisplayUtils.dpToPx(15));
            progressDrawable.setStrokeWidth(DisplayUtils.dpToPx(5));
            progressDrawable.setColorSchemeColors(0xfff40050);
            loadingLayout.addView(progressView, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50)));

            messageView = new TextView(context);
            messageView.setTextSize(16);
            messageView.setTextColor(Color.BLACK);
            messageView.setMaxLines(2);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            messageView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            loadingLayout.addView(messageView, layoutParams);
            setContentView(loadingLayout);
        }

        /**
         * Restarts the spinner if a previous dismiss stopped it, then shows; showLoading uses this
         * path for both new and reused dialogs.
         */
        public void updateMessage(CharSequence message) {
            messageView.setText(message);
            if(!progressDrawable.isRunning()) {
                progressDrawable.start();
            }
            show();
        }

        @Override
        public void show() {
            // A null or empty message hides the text view, so the card shrinks to just the
            // spinner.
            if(TextUtils.isEmpty(messageView.getText())) {
                messageView.setVisibility(View.GONE);
            }else{
                messageView.setVisibility(View.VISIBLE);
            }
            // Repeated showLoading calls reach here while the dialog is already visible, so
            // Dialog.show is skipped then.
            if(!isShowing()) {
                super.show();
            }
        }

        @Override
        public void dismiss() {
            // Stops the spinner so it does not keep animating while the dialog is hidden but still
            // cached.
            progressDrawable.stop();
            super.dismiss();
        }
    }

    /**
     * Keyed by the context returned from ViewUtils.getActivityContext; each entry holds its dialog
     * until removeLoading drops it.
     */
    private static ArrayMap<Context, LoadingDialog> loadingDialogs = new ArrayMap<>();

    public static Dialog showLoading(Context context, CharSequence message) {
        return showLoading(context, message, false);
    }

    public static Dialog showLoading(Context context, CharSequence message, boolean cancelAble) {
        LoadingDialog loadingDialog = null;
        try {
            context = ViewUtils.getActivityContext(context);
            loadingDialog = loadingDialogs.get(context);
            // cancelAble takes effect only when the dialog is first created for a key; later calls
            // reuse it with its original setting.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, cancelAble);
                loadingDialogs.put(context, loadingDialog);
            }
            loadingDialog.updateMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog = null;
        }
        return loadingDialog;
    }

    public static void dismissLoading(Context context) {
        try {
            context = ViewUtils.getActivityContext(context);
            LoadingDialog loadingDialog = loadingDialogs.get(context);
            // Only hides the dialog; it stays cached, and the next showLoading for this context
            // reuses it.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry keyed by the activity exactly as given, without resolving it through
     * ViewUtils and without dismissing the dialog.
     */
    public static void removeLoading(Activity activity) {
        try {
            loadingDialogs.remove(activity);
        } catch (Exception e) {
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Shows msg as the title with no content and the layout's default button texts; the callback
     * runs only for the confirm button, where which is 1.
     */
    public static void showConfirmDialog(String msg, Context context, final ConfirmCallback callback) {
        showConfirmDialog(context, msg, null, null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1 && callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public static void showConfirmDialog(Context context, String title, String content, String cancelTxt, String confirmTxt, final DialogInterface.OnClickListener listener) {
        // 普通提示框样式
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        float rd = DisplayUtils.dpToPx(5f);
        drawable.setCornerRadius(rd);
        window.setBackgroundDrawable(drawable);
        // Not cancelable, so a back press does not close it and only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_commont_confirm);
        View root = dialog.findViewById(R.id.root_container);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
        final TextView tvCancel = (TextView) root.findViewById(R.id.cancel);
        final TextView tvOk = (TextView) root.findViewById(R.id.confirm);
        // An empty title or content hides its view; an empty button text leaves the layout's own
        // text in place.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            tvCancel.setText(cancelTxt);
        }
        if (!TextUtils.isEmpty(confirmTxt)) {
            tvOk.setText(confirmTxt);
        }
        // Shared by both buttons: which is 1 for tvOk and 0 otherwise, and the dialog is dismissed
        // after the listener runs, even when listener is null.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 1 为确认，0 为取消
                    final int which = v == tvOk ? 1 : 0;
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        };
        tvCancel.setOnClickListener(onClickListener);
        tvOk.setOnClickListener(onClickListener);
        View.OnTouchListener pressTouchListener = new PressTouchListener();
        tvCancel.setOnTouchListener(pressTouchListener);
        tvOk.setOnTouchListener(pressTouchListener);
        dialog.show();
    }
}
