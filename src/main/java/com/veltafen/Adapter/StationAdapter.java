package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.ServerStationEntity;

/**
 * Service stations: name, address, score and distance.
 */
public class StationAdapter extends RowAdapter<ServerStationEntity> {

	public StationAdapter(Context context) {
		super(context);
	}

	public ServerStationEntity getStation(int position) {
		return getItem(position);
	}

	@Override
	protected String logo(ServerStationEntity item) {
		return item.getImg();
	}

	@Override
	protected String title(ServerStationEntity item) {
		return item.getName();
	}

	@Override
	protected String info(ServerStationEntity item) {
		return item.getAddress() + " · 评分 " + item.getScore() / 10f + " · " + item.getDistance() / 1000f + "km";
	}
}
