/*
 * Keeps views removed from a pager so they can be handed back as convert views, with one
 * position-keyed SparseArray per view type. setViewTypeCount must run first because it creates the
 * arrays every other method uses; RecyclingPagerAdapter calls it in its constructor. addScrapView
 * files a view under its position, and getScrapView prefers the view filed for the same position,
 * otherwise taking the one with the highest position. scrapActiveViews moves the activeViews
 * entries into scrap and then prunes each heap to activeViews.length entries.
 */
package com.veltafen.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 管理被回收并能在RecyclingPagerAdapter重用的视图负责维护
 */
public class ViewRecycler {

	private int viewTypeCount;
	/**
	 * One scrap heap per view type, indexed by type; each maps a page position to the view last
	 * removed from it.
	 */
	private SparseArray<View>[] typeScrapViews;
	/**
	 * Alias of typeScrapViews[0], used as the only heap when there is one view type.
	 */
	private SparseArray<View> defaultScrapViews;

	/**
	 * Parallel arrays: activeViewTypes[i] is the type of activeViews[i], and -1 marks an emptied
	 * slot.
	 */
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	public void setViewTypeCount(final int viewTypeCount) {
		// Counts below 1 are rejected because slot 0 must exist to become defaultScrapViews.
		if (viewTypeCount < 1)
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		//noinspection unchecked
		final SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<>();
		}
		this.viewTypeCount = viewTypeCount;
		defaultScrapViews = scrapViews[0];
		typeScrapViews = scrapViews;
	}

	/**
	 * 检查viewType是否有效
	 * 
	 * @param viewType
	 * @return true if viewType is valid
	 */
	protected boolean isValidViewType(final int viewType) {
		return viewType >= 0;
	}

	/**
	 * 获取因为viewType被回收的view。这个view有可能是合适position的，如果不合适，我们就只在唯一的缓存中取得viewType相同但position不同的view
	 * 
	 * @param position
	 * @param viewType
	 * @return A view from the scrap heap for the given position
	 */
	View getScrapView(final int position, final int viewType) {
		// With one type the requested viewType is ignored; otherwise an out-of-range type gets
		// null, so the caller builds a new view.
		if (viewTypeCount == 1) {
			return retrieveFromScrap(defaultScrapViews, position);
		} else if (viewType >= 0 && viewType < typeScrapViews.length) {
			return retrieveFromScrap(typeScrapViews[viewType], position);
		}
		return null;
	}

	/**
	 * 将给定的view打包
	 * 
	 * @param scrap
	 * @param position
	 * @param viewType
	 */
	void addScrapView(final View scrap, final int position, final int viewType) {
		if (viewTypeCount == 1) {
			defaultScrapViews.put(position, scrap);
		} else {
			// Unlike getScrapView there is no bounds check here: viewType must be in
			// 0..viewTypeCount-1 or the array access throws.
			typeScrapViews[viewType].put(position, scrap);
		}
		// Clears the accessibility delegate so the parked view does not keep one set for its old
		// page; the method exists only from API 14.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	/**
	 * 将位移present的view进行打包
	 */
	@SuppressLint("NewApi")
	void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean multipleScraps = viewTypeCount > 1;

		SparseArray<View> scrapViews = defaultScrapViews;

		// Walks from the last slot down, emptying each slot before filing its view under the slot
		// index; a negative type leaves the view out of every heap.
		for (int i = activeViews.length - 1; i >= 0; i--) {
			final View victim = activeViews[i];
			if (victim != null) {
				final int whichScrap = activeViewTypes[i];

				activeViews[i] = null;
				activeViewTypes[i] = -1;

				if (!isValidViewType(whichScrap)) {
					continue;
				}

				// With several types the heap is chosen again for each view; with one, every view
				// goes into defaultScrapViews.
				if (multipleScraps)
					scrapViews = typeScrapViews[whichScrap];

				scrapViews.put(i, victim);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					victim.setAccessibilityDelegate(null);
				}
			}
		}

		pruneScrapHeap();
	}

	/**
	 * 移除scrap头部过于靠下的view
	 */
	private void pruneScrapHeap() {
		final int maxScrap = activeViews.length;
		final int viewTypeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = typeScrapViews;
		for (int i = 0; i < viewTypeCount; i++) {
			final SparseArray<View> scrap = scrapViews[i];
			final int scrapCount = scrap.size();
			// excess is zero or negative when a heap is within the limit, so nothing is removed;
			// e.g. 5 entries and maxScrap 3 removes the two highest keys.
			final int excess = scrapCount - maxScrap;
			final int endIndex = scrapCount - 1;
			for (int j = 0; j < excess; j++) {
				scrap.remove(scrap.keyAt(endIndex - j));
			}
		}
	}

	static View retrieveFromScrap(final SparseArray<View> scrap, final int position) {
		final int size = scrap.size();
		if (size > 0) {
			// See if we still have a view for this position.
			View view;
			int index;

			// Keys are sorted ascending, so the fallback at size-1 takes the highest position,
			// e.g. heap {2,5,7} asked for 4 returns the view from 7; an empty heap gives null.
			for (int i = 0; i < size; i++) {
				final int fromPosition = scrap.keyAt(i);
				view = scrap.get(fromPosition);
				if (fromPosition == position) {
					scrap.remove(fromPosition);
					return view;
				}
			}
			index = size - 1;
			view = scrap.valueAt(index);
			scrap.remove(scrap.keyAt(index));
			return view;
		}
		return null;
	}
}
