package com.veltafen.Adapter;

import android.app.Activity;

import com.veltafen.Model.Beautician;

/**
 * The artists of an artist list; a row with result 100 stands for "no artist found". itemId is the
 * product the list was opened for (generateItemId may give another).
 */
public class ServiceListAdapter extends RowAdapter<Beautician> {
	private final String itemId;

	public ServiceListAdapter(Activity activity, String itemId) {
		super(activity);
		this.itemId = itemId;
	}

	/**
	 * Gives the product the list was opened for. Subclasses may return another.
	 */
	protected String generateItemId() {
		return itemId;
	}

	@Override
	protected String logo(Beautician item) {
		return null;
	}

	@Override
	protected String title(Beautician item) {
		// Result 100 marks the placeholder row: fixed title, empty detail.
		return item.getResult() == 100 ? "暂无符合条件的美甲师" : item.getRealName();
	}

	@Override
	protected String info(Beautician item) {
		if (item.getResult() == 100) {
			return "";
		}
		// The score is in tenths, so 45 shows "评分 4.5".
		return "评分 " + item.getScore() / 10f + " · 服务 " + item.getServiceTimes() + " 次 · 均价 "
				+ item.getAllStoreConsumeAverage() + "元 · " + item.getDistance2Msg();
	}
}
