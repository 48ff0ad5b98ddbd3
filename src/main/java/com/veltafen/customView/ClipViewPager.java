package com.veltafen.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ViewPager that reports a tap (a touch that ends without moving further than the touch slop)
 * to its ICallBack with the current item.
 */
public class ClipViewPager extends ViewPager {
    /**
     * Null until set; taps are then not reported, but the pager still pages.
     */
    private ICallBack iCallBack;
    private PageTransformer pageTransformer;
    private float downX;
    private float downY;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiCallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    /**
     * The support library of this build has no page transformers, so the pager applies its own:
     * each page gets its position relative to the current one (0 = centred, -1/1 = one page away).
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.pageTransformer = transformer;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Skipped until the first measure, since a zero width would make every position infinite
        // or NaN.
        if (pageTransformer != null && getMeasuredWidth() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Page offset in page widths; e.g. left 2160, scrollX 1080, width 1080 gives (2160
                // - 1080) / 1080 = 1, one page to the right.
                pageTransformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / getMeasuredWidth());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Both axes must stay strictly under the slop, so any drag or swipe is not taken
                // as a tap.
                if (iCallBack != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    iCallBack.onItemClicked(this, getCurrentItem());
                }
                break;
        }
        // Every event still goes to the pager, so a tap is reported and also handled normally; the
        // callback never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface ICallBack {
        void onItemClicked(View view, int current);
    }
}
