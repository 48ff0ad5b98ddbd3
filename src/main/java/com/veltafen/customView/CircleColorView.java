/*
 * Paints a solid circle centred in the view's bounds. When built with the five-argument
 * constructor, it also draws an outline ring over the circle. The fill colour can be changed later
 * through setPaintColor.
 */
package com.veltafen.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with one colour, as large as the view allows, with an optional outline drawn
 * inside its edge.
 */
public class CircleColorView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint;

    /**
     * The fill paint keeps Paint's default black, and no outline is drawn.
     */
    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleColorView(Context context, AttributeSet attrs, String color) {
        super(context, attrs);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        paint.setColor(Color.parseColor(color));
    }

    public CircleColorView(Context context, AttributeSet attrs, String color, String strokeColor, int strokeWidth) {
        this(context, attrs, color);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(strokeColor));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        // invalidate schedules onDraw, so the new colour shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-dimension keeps the circle inside the view: a 100 by 60 view gives
        // radius 30.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);
        if (strokePaint != null) {
            // A stroke is centred on its path. Shrinking the radius by half the width keeps the
            // whole ring inside the fill: width 4 on radius 30 draws at 28 and covers 26 to 30.
            canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }
    }
}
