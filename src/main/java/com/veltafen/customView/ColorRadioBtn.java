package com.veltafen.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RadioButton;

/**
 * A radio button showing one colour as a filled circle; the circle leaves a margin of a sixth of
 * the size so a ring background (e.g. the checked-state hoop) stays visible around it.
 */
public class ColorRadioBtn extends RadioButton {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorRadioBtn(Context context, String color) {
        super(context);
        // parseColor throws IllegalArgumentException on an unknown name or a hex value without
        // "#".
        paint.setColor(Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A 90 px button gives radius 45 and a circle of 30, leaving 15 px, a sixth of 90, on each
        // side.
        canvas.drawCircle(cx, cy, radius - radius / 3f, paint);
        // Drawn after the circle so the button's own drawable and text stay on top.
        super.onDraw(canvas);
    }
}
