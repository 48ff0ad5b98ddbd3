/*
 * Draws the hue wheel on every onDraw, reusing one Paint and one RectF, so only the HSV arrays are
 * allocated each frame.
 */
package com.veltafen.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour wheel: twelve equal segments running round the hue circle, filling the largest circle
 * the view holds.
 */
public class ColorBoard extends View {
    private static final int SEGMENTS = 12;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public ColorBoard(Context context) {
        super(context);
    }

    public ColorBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The square bounds, of side 2 * radius, make the arcs form a circle rather than an oval.
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // 360 / 12 gives 30 degrees per segment. Segment i starts at i * 30 degrees, measured
        // clockwise from the three o'clock direction as drawArc does.
        float sweep = 360f / SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            // The hue follows the start angle, at saturation 0.6 and full value, so segment 4 is
            // hue 120, a light green.
            paint.setColor(Color.HSVToColor(new float[]{i * sweep, 0.6f, 1f}));
            // useCenter set to true draws wedges to the centre, so together the segments fill the
            // whole disc.
            canvas.drawArc(oval, i * sweep, sweep, true, paint);
        }
    }
}
