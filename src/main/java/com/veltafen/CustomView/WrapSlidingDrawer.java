/*
 * Wraps a SlidingDrawer so that it measures to the size of its children instead of filling the
 * space its parent offers. Both constructors read orientation and topOffset from the android XML
 * namespace into fields. onMeasure measures the handle first and gives the content whatever
 * remains along the sliding axis after the handle and offset. It then sums offset, handle and
 * content along that axis and takes the larger of handle and content across it.
 */
package com.veltafen.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrapSlidingDrawer extends SlidingDrawer {

  private boolean mVertical;
  private int mTopOffset;

  /**
   * Both constructors dereference attrs, so a null AttributeSet throws. Orientation defaults to 1
   * and any other value selects the horizontal layout. topOffset is read as a plain int and is 0
   * when absent.
   */
  public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // orientation 1 means vertical
    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
    mTopOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
    mVertical = (orientation == 1);
  }

  public WrapSlidingDrawer(Context context, AttributeSet attrs) {
    super(context, attrs);

    // orientation 1 means vertical
    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
    mTopOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
    mVertical = (orientation == 1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    int width = 0;
    int height = 0;

    View handle = getHandle();
    View content = getContent();

    // The handle must be measured first because its measured size is subtracted from the space
    // offered to the content.
    measureChild(handle, widthMeasureSpec, heightMeasureSpec);

    if (mVertical) {
      int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
      // With a height of 800, a 50 px handle and topOffset 20, the content is offered 730 in the
      // parent's mode; if it measures 300, the drawer reports 20 + 50 + 300 = 370.
      int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - mTopOffset, heightSpecMode);
      content.measure(contentWidthSpec, contentHeightSpec);

      width = content.getMeasuredWidth();
      height = mTopOffset + handle.getMeasuredHeight() + content.getMeasuredHeight();

      if(handle.getMeasuredWidth() > width)
        width = handle.getMeasuredWidth();

    } else {
      int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - mTopOffset, widthSpecMode);
      getContent().measure(contentWidthSpec, heightMeasureSpec);

      width = mTopOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
      height = content.getMeasuredHeight();

      if(handle.getMeasuredHeight() > height)
        height = handle.getMeasuredHeight();
    }

    setMeasuredDimension(width, height);
  }
}
