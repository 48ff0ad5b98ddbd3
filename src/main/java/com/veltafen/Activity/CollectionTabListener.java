/*
 * Maps the checked radio button to an index into the activity's three fragments and switches their
 * visibility in one transaction, which is also stored on the activity.
 */
package com.veltafen.Activity;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

/**
 * Shows the collection tab picked (artists, stores, products) and hides the other two.
 */
class CollectionTabListener implements RadioGroup.OnCheckedChangeListener {
	private final MyCollectionActivity activity;

	CollectionTabListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Store button gives 1, product button gives 2, and any other id gives 0, the artists tab.
		int shown = checkedId == R.id.rb_collection_store ? 1 : checkedId == R.id.rb_collection_pro ? 2 : 0;
		// All three fragments are hidden first, so exactly one is visible after the commit,
		// whichever one was showing before.
		activity.fragmentTransaction = activity.fragmentManager.beginTransaction()
				.hide(activity.fragments[0]).hide(activity.fragments[1]).hide(activity.fragments[2]);
		activity.fragmentTransaction.show(activity.fragments[shown]).commit();
	}
}
