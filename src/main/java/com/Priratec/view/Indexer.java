/*
 * Draws a horizontal row of square page markers, one per page, with the current page drawn
 * differently from the rest. init fixes the page count and turns the view on; until then the
 * count, drawable and index setters and both overrides do nothing. setIndexCount lays the markers
 * out from the layout params into mIndexArray, and onSizeChanged recomputes that layout in place.
 * onDraw paints each slot from a supplied bitmap or, when none is set, a white oval. The index
 * setters only move mCurrentIndex and invalidate.
 */
package com.Priratec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制页码索引条
 */
public class Indexer extends View{
	// 当前页码
	private int mCurrentIndex;
	// 索引间距
	private int mIndexInterval = 10;
	// 可分页的页数，所有索引的个数
	private int mIndexCount;
	// 画笔
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	// 所有索引图的显示位置信息
	private Rect[] mIndexArray;
	/**
	 * Source rectangle for bitmap drawing, reset to the full bitmap bounds before each draw and
	 * reused rather than allocated in onDraw.
	 */
	private Rect mRect = new Rect();
	/**
	 * Float copy of a slot's bounds, needed because drawOval takes a RectF.
	 */
	private RectF mRectF = new RectF();
	// 当前页码索引资源
	private Drawable mCurrentIndexDrawable;
	// 非当前页码索引资源
	private Drawable mNoncurrentIndexDrawable;
	// 是否初始化
	private boolean mInit;
	public Indexer(Context context) {
		super(context);
		setBackgroundColor(Color.argb(255, 127, 127, 127));
	}
	public Indexer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.argb(255, 127, 127, 127));
	}
	public Indexer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.argb(255, 127, 127, 127));
	}

	/**
	 * Before init no markers are drawn; afterwards every slot from 0 to mIndexCount-1 is painted,
	 * using mCurrentIndex to pick the style.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		
		if(mInit){
			for (int i = 0; i < mIndexCount; i++) {
				// 当前页索引
				if (mCurrentIndex == i) {
					// With no current drawable, a filled white oval spans the whole slot.
					if (null == mCurrentIndexDrawable) {
						// 未设置资源时绘制白色实心圆
						mPaint.setColor(Color.TRANSPARENT);
						canvas.drawRect(mIndexArray[mCurrentIndex],mPaint);
						mPaint.setColor(Color.WHITE);
						// FILL has to be set here because the non-current branch leaves mPaint in
						// STROKE style with width 2.
						mPaint.setStyle(Paint.Style.FILL);
						mRectF.set(mIndexArray[mCurrentIndex]);
						canvas.drawOval(mRectF,mPaint);
					} else {
						// Precondition: the drawable must be a BitmapDrawable, or this cast throws
						// ClassCastException. The whole bitmap is scaled into the slot rectangle.
						Bitmap bmp = ((BitmapDrawable) mCurrentIndexDrawable).getBitmap();
						mRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
						canvas.drawBitmap(bmp, mRect, mIndexArray[mCurrentIndex], null);
					}
				}
				// 非当前页索引
				else {
					if (null == mNoncurrentIndexDrawable) {
						// 未设置资源时绘制白色空心圆
						mPaint.setColor(Color.TRANSPARENT);
						canvas.drawRect(mIndexArray[i],mPaint);
						mPaint.setColor(Color.WHITE);
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setStrokeWidth(2.0f);
						// The oval is inset 3 px on each side so the 2 px stroke stays inside the
						// slot; for a slot spanning 0..19 the oval spans 3..16.
						mRectF.set(mIndexArray[i].left + 3, mIndexArray[i].top + 3, mIndexArray[i].right - 3, mIndexArray[i].bottom - 3);
						canvas.drawOval(mRectF,mPaint);
					} else {
						// Same BitmapDrawable requirement as the current marker.
						Bitmap bmp = ((BitmapDrawable) mNoncurrentIndexDrawable).getBitmap();
						mRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
						canvas.drawBitmap(bmp, mRect, mIndexArray[i], null);								
					}
				}
			}
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Writes new positions into the existing Rect objects; mIndexArray exists whenever mInit is
	 * true, because init sets the flag only together with a positive count.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(mInit){
			// An unchanged size returns here, before super.onSizeChanged is reached.
			if(oldw==w && oldh==h){
				return;
			}
			//绘制索引条，从左往右
			int indexInNodeWidth = 0;
			// Each marker is a square whose side is the smaller layout-param dimension, read from
			// getLayoutParams rather than the measured w and h.
			if(getLayoutParams().width>getLayoutParams().height){
				indexInNodeWidth = getLayoutParams().height;
			}
			else{
				indexInNodeWidth = getLayoutParams().width;
			}
			//面板自己的长度
			int dLength = 0;
			// 当页码数是1时，不用间隔
			if (1 == mIndexCount) {
				mIndexInterval = 0;
			} else {
				dLength = getLayoutParams().width;
				// The leftover width is shared by the count-1 gaps. Example: width 200, height 20,
				// 5 markers gives side 20 and gap (200-100)/4 = 25, so marker 2 starts at
				// (20+25)*2 = 90. A negative gap is clamped to 0 below.
				mIndexInterval = (dLength-(mIndexCount*indexInNodeWidth))/(mIndexCount-1);
			}
			if (mIndexInterval < 0) {
				mIndexInterval = 0;
			}
			for (int i=0; i<mIndexCount; i++) {
				// 索引的起始位置x 坐标，y固定为0
				int x = (indexInNodeWidth+mIndexInterval)*i;
				// Right and bottom are x+side-1 and side-1; every marker sits at the top edge.
				mIndexArray[i].set(x, 0, x+indexInNodeWidth-1, 0+indexInNodeWidth-1);
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	/**
	 * 初始化索引条
	 * 
	 * @param indexCount 索引个数
	 * @return 成功返回0，否则返回1
	 */
	public int init(int indexCount) {
		// mInit must be set before setIndexCount, which ignores calls while it is false. A count
		// of 0 or less leaves the view uninitialised and returns 1.
		int returnV = 1;
		if(indexCount>0){
			mInit = true;
			returnV = 0;
			setIndexCount(indexCount);
		}
		return returnV;
	}
	/**
	 * 设定当前页码索引资源
	 * 
	 * @param drawable
	 *            当前页码图标
	 */
	public void setCurrentIndexDrawable(Drawable drawable) {
		// Ignored before init; a stored drawable must be a BitmapDrawable by the time it is drawn.
		if(mInit){
			mCurrentIndexDrawable = drawable;
			invalidate();
		}
	}
	/**
	 * 设定非当前页码索引资源
	 * 
	 * @param drawable
	 *            非当前页码图标
	 */
	public void setNoncurrentIndexDrawable(Drawable drawable) {
		if(mInit){
			mNoncurrentIndexDrawable = drawable;
			invalidate();
		}
	}
	/**
	 * 设置当前索引值
	 * 
	 * @param index
	 *            当前索引值，其值应该以0为起始值
	 */
	public void setCurrentIndex(int index) {
		// Out-of-range values such as -1 or mIndexCount are ignored, and the current marker stays
		// where it was.
		if (mInit && index >= 0 && index < mIndexCount) {
			mCurrentIndex = index;
			invalidate();
		}
	}
	/** 向后翻一索引值 **/
	public void forwardCurrentIndex() {
		// Stops at the last marker; there is no wrap-around, and backwardCurrentIndex likewise
		// stops at 0.
		if (mInit && mCurrentIndex+1<mIndexCount) {
			mCurrentIndex++;
			invalidate();
		}
	}
	/** 向左翻一索引值 **/
	public void backwardCurrentIndex() {
		if (mInit && mCurrentIndex-1>=0) {
			mCurrentIndex--;
			invalidate();
		}
	}
	/**
	 * 设定最大索引值
	 * 
	 * @param count 最大索引值，其值应该是实际的总值。
	 */
	public void setIndexCount(int count) {
		// Runs only for a new positive count, so repeating the current count keeps mCurrentIndex
		// and the layout. getLayoutParams must be non-null here, so the view needs layout params
		// before init.
		if (mInit && count > 0 && mIndexCount != count) {
			// A changed count always resets the current marker to the first.
			mCurrentIndex = 0;
			mIndexCount = count;
			//绘制索引条，从左往右
			int indexInNodeWidth = 0;
			if(getLayoutParams().width>getLayoutParams().height){
				indexInNodeWidth = getLayoutParams().height;
			}
			else{
				indexInNodeWidth = getLayoutParams().width;
			}
			//面板自己的长度
			int dLength = 0;
			// 当页码数是1时，不用间隔
			if (1 == mIndexCount) {
				mIndexInterval = 0;
			} else {
				dLength = getLayoutParams().width;
				mIndexInterval = (dLength-(mIndexCount*indexInNodeWidth))/(mIndexCount-1);
			}
			if (mIndexInterval < 0) {
				mIndexInterval = 0;
			}
			// A fresh array replaces the old one; onSizeChanged later updates these same Rect
			// objects in place.
			mIndexArray = new Rect[mIndexCount];
			for (int i = 0; i < mIndexCount; i++) {
				// 索引的起始位置x 坐标，y固定为0
				int x = (indexInNodeWidth+mIndexInterval)*i;
				mIndexArray[i] = new Rect(x, 0, x+indexInNodeWidth-1, 0+indexInNodeWidth-1);
			}
			invalidate();
		}
	}
	/**
	 * 设定索引条背景Color值
	 * @param color 背景颜色
	 */
	public void setIndexBarBackgroundColor(int color) {
		setBackgroundColor(color);
	}
	/**
	 * 设定索引条背景图片
	 * @param drawable 背景图片
	 */
	public void setIndexBarBackgroundDrawable(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}
	
}
