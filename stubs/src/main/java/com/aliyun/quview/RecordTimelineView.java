package com.aliyun.quview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun short video SDK's RecordTimelineView: a bar showing the saved clips, the
 * clip being recorded and the minimum duration, against the maximum duration.
 */
public class RecordTimelineView extends View {
    private static final int GAP = 2;

    private final Paint paint = new Paint();
    private final List<Integer> clips = new ArrayList<>();
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int backgroundColor;
    private int maxDuration;
    private int minDuration;
    private int duration;
    private boolean lastSelected;

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // setColor: clips, selected clip, gaps and minimum mark, background
    public void a(int durationColor, int selectColor, int offsetColor, int backgroundColor) {
        this.durationColor = durationColor;
        this.selectColor = selectColor;
        this.offsetColor = offsetColor;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** Length of the clip being recorded. */
    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    // clipComplete: the current clip becomes a saved clip
    public void a() {
        clips.add(duration);
        duration = 0;
        lastSelected = false;
        invalidate();
    }

    // deleteLast
    public void b() {
        if (!clips.isEmpty()) clips.remove(clips.size() - 1);
        lastSelected = false;
        invalidate();
    }

    // selectLast
    public void c() {
        lastSelected = !clips.isEmpty();
        invalidate();
    }

    public boolean getLastSelected() {
        return lastSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (maxDuration <= 0) return;
        float scale = getWidth() / (float) maxDuration;
        int height = getHeight();
        float x = 0;
        for (int i = 0; i < clips.size(); i++) {
            float end = x + clips.get(i) * scale;
            paint.setColor(lastSelected && i == clips.size() - 1 ? selectColor : durationColor);
            canvas.drawRect(x, 0, end, height, paint);
            paint.setColor(offsetColor);
            canvas.drawRect(end - GAP, 0, end, height, paint);
            x = end;
        }
        paint.setColor(durationColor);
        canvas.drawRect(x, 0, x + duration * scale, height, paint);
        if (minDuration < maxDuration) {
            paint.setColor(offsetColor);
            float min = minDuration * scale;
            canvas.drawRect(min, 0, min + GAP, height, paint);
        }
    }
}
