/*
 * Pager adapter over ready-made views: each page's view is added to the container, returned as
 * that page's key, and removed by position when dropped.
 */
package com.veltafen.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter 
{
	private List<View> views = new ArrayList<View>();

	public MyViewPagerAdapter()
	{
		
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list change the pages.
	 */
	public MyViewPagerAdapter(List<View> views)
	{
		this.views = views;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		container.removeView(views.get(position));
	}
	
	public Object instantiateItem(ViewGroup container, int position) 
	{
		container.addView(views.get(position), 0);     
        return views.get(position);
    }
	
	public int getCount() 
	{	 
		return views.size();
	}
	
	public boolean isViewFromObject(View view, Object object) 
	{
		// Identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}
	
	public void addView(View view)
	{
		this.views.add(view);
	}
}
