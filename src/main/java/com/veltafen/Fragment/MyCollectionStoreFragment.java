/*
 * Reuses the collection list screen, requesting TYPE_STORE collections instead of TYPE_DOOR.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.Constants;

/**
 * 我的收藏--门店界面
 * 
 */
public class MyCollectionStoreFragment extends MyCollectionInfoFragment {

	@Override
	protected int getCollectionType() {
		return Constants.TYPE_STORE;
	}
}
