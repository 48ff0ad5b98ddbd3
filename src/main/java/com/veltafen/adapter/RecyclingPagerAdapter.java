package com.veltafen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一个自动回收视图的{@link PagerAdapter}实现<br>
 * 此类同{@link android.widget.BaseAdapter}，提供了{@link #getViewTypeCount()}和{@link #getItemViewType(int)}两
 * 个方法来优化ViewPager的使用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * 无效的View位置
	 */
	static final int INVALID_POSITION = -1;
	private final ViewRecycler viewRecycler;

	/**
	 * 实例化一个RecyclingPagerAdapter
	 */
	public RecyclingPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler viewRecycler) {
		this.viewRecycler = viewRecycler;
		this.viewRecycler.setViewTypeCount(getViewTypeCount());
	}

	@Override
	public void notifyDataSetChanged() {
		viewRecycler.scrapActiveViews();
		super.notifyDataSetChanged();
	}

	/**
	 * {@link PagerAdapter#instantiateItem(ViewGroup, int)}已经被封装起来，<code>getView(int,
	 * View, ViewGroup)</code>将会在其中调用,负责实例化该位置的View。该方法等同于{@link PagerAdapter#instantiateItem(ViewGroup, int)}
	 * .<br>
	 * 
	 * @param position
	 * @param container
	 * @return the view representing the specified position in the ViewPager
	 */
	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		final int viewType = this.getItemViewType(position);
		final View convertView = viewType != INVALID_POSITION ? viewRecycler.getScrapView(position, viewType) : null;
		final View v = this.getView(position, convertView, container);
		container.addView(v, 0);
		return v;
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		final View v = (View) object;
		container.removeView(v);
		final int viewType = getItemViewType(position);
		if (viewType != INVALID_POSITION)
			viewRecycler.addScrapView(v, position, viewType);
	}

	/**
	 * 获取在wPosition指定的位置展示的view
	 * 
	 * @param position 要展示的view的位置
	 * @param convertView 尽可能重用这个view
	 * @param container
	 * @return the view that represents the specified position
	 * @see android.widget.Adapter#getView(int, View, android.view.ViewGroup)
	 */
	public abstract View getView(final int position, final View convertView, final ViewGroup container);

	/**
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	public int getItemViewType(final int position) {
		return 0;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}
