/*
 * Draws 27 labels in equal rows and maps a touch's y position to the row under it. Each move onto
 * a new row calls the listener and updates the optional popup. Lifting or cancelling the touch
 * clears the highlight and hides the popup. onDraw colours the row stored in choose, the state it
 * shares with the touch handler.
 */
package com.veltafen.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母列: draws A-Z and # top to bottom; touching or dragging over a letter reports it to
 * the listener and shows it in the letter popup while the finger is down.
 */
public class SideBar extends View {
    /**
     * This order sets both the drawn rows and the touch index, with "#" as the last row.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterChangedListener onLetterChangedListener;

    /**
     * Index of the touched letter, -1 when none.
     */
    private int choose = -1;

    private Paint paint = new Paint();

    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer division leaves up to 26 pixels unused at the bottom. Example: a height of 560
        // gives rows of 20 px and 20 px left over.
        int singleHeight = getHeight() / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.7f);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#646464"));
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The text is 70% of the row height and its baseline sits at 80% of the row. Example:
            // row 2 of a 20 px row height is drawn at y = 40 + 16 = 56.
            float yPos = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Scaled over the whole height, not over singleHeight. Example: y = 300 in a 540 px view
        // gives 15, which is "P". Results outside 0..26 are ignored below.
        final int c = (int) (event.getY() / getHeight() * letters.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
        } else if (oldChoose != c && c >= 0 && c < letters.length) {
            if (onLetterChangedListener != null) {
                onLetterChangedListener.onTouchingLetterChanged(letters[c]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Every event is consumed, including those off the letters, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
