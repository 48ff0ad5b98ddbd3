/*
 * Common base of the app's fragments, adding a helper that applies one text size across a whole
 * view tree.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Sets fs on any TextView, which also covers EditText and Button since both extend TextView,
	 * and recurses into each child of a ViewGroup; other views are left unchanged.
	 * setTextSize(float) reads fs in scaled pixels.
	 */
	public void setTextSizeRecursive(View v, float fs) {
		if (v instanceof TextView) {
			((TextView) v).setTextSize(fs);
		} else if (v instanceof EditText) {
			((EditText) v).setTextSize(fs);
		} else if (v instanceof Button) {
			((Button) v).setTextSize(fs);
		} else if (v instanceof ViewGroup) {
			int childCount = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < childCount; i++) {
				setTextSizeRecursive(((ViewGroup) v).getChildAt(i), fs);
			}
		}
	}

}
