/*
 * Reuses the door orders screen, requesting TYPE_STORE orders instead of TYPE_DOOR.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.Constants;

/**
 * 我的订单--门店界面
 * 
 */
public class MyOrderStoreFragment extends MyOrdersDoorFragment {
	
	@Override
	protected int getOrderType() {
		return Constants.TYPE_STORE;
	}
}
