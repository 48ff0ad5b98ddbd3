/*
 * Draws one horizontal line whose height follows the system uptime, so it sweeps down and jumps
 * back to the top every SWEEP_MILLIS. Each draw schedules the next about 30 ms later while the
 * view is VISIBLE, and that chain of redraws is what animates it.
 */
package com.veltafen.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scanning animation: a line sweeps from top to bottom once every two seconds while the view is
 * visible.
 */
public class ScanView extends View {
    private static final long SWEEP_MILLIS = 2000;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanView(Context context) {
        super(context);
        init();
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#ff6699"));
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Position in the cycle, from 0 up to just under 1. Example: uptime 5300 ms gives 1300 /
        // 2000 = 0.65, so the line sits at 65% of the height.
        float fraction = (SystemClock.uptimeMillis() % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
        float y = getHeight() * fraction;
        canvas.drawLine(0, y, getWidth(), y, paint);
        // Once the view is no longer VISIBLE, no redraw is posted and the loop stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
