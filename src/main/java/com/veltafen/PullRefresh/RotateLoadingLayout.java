/*
 * Loading view for the pull-to-refresh widget that plays a frame animation on its header image
 * while refreshing. The constructor loads the animation drawable into the header image.
 * refreshingImpl starts it, and resetImpl clears any view animation and returns the image matrix
 * to identity. The pull and release callbacks do nothing.
 */
package com.veltafen.PullRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.veltafen.meibangzaixian.R;

public class RotateLoadingLayout extends LoadingLayout {

	static final int ROTATION_ANIMATION_DURATION = 1200;

	private final Matrix mHeaderImageMatrix;

	private final boolean mRotateDrawableWhilePulling;

	private float mRotationPivotX, mRotationPivotY;
	
	private final AnimationDrawable mRotateAnimation;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// index of the "rotate drawable while pulling" attribute
		mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		mHeaderImage.setScaleType(ImageView.ScaleType.CENTER);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		
		mHeaderImage.setImageResource(R.drawable.pull_to_refresh_anim);
		// The cast requires the resource loaded just above to be a frame-animation drawable, and
		// refreshingImpl starts this same instance.
		mRotateAnimation = (AnimationDrawable)mHeaderImage.getDrawable();
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// Each pivot is half the intrinsic size, rounded to a whole pixel: a drawable 45
			// pixels wide gives 22.5, which is stored as 23.
			mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		mRotateAnimation.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		resetImageRotation();
	}

	private void resetImageRotation() {
		if (null != mHeaderImageMatrix) {
			mHeaderImageMatrix.reset();
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.pull_to_refresh1;
	}

}
