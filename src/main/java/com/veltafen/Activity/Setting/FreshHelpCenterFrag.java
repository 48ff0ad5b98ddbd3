/*
 * Fragment showing one fixed layout; onActivityCreated does nothing beyond the superclass.
 */
package com.veltafen.Activity.Setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.meibangzaixian.R;

public class FreshHelpCenterFrag extends Fragment
{
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Passing false keeps the inflater from attaching the view, which the fragment manager
		// does once this returns.
		View view = inflater.inflate(R.layout.fresh_help_fragment, container, false);
		
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

}
