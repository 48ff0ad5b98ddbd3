/*
 * Lists service stations in R.layout.item_station rows. setStations replaces the contents with a
 * first page, and bind fills each row's four text views from one station.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Service stations, one page after another: name, address, distance and score per row.
 */
public class StationAdapter extends PagedListAdapter<ServerStationEntity>
{
	public StationAdapter(Context context)
	{
		// Starts with an empty list, so no rows show until setStations is called.
		super(context, new ArrayList<ServerStationEntity>(), R.layout.item_station);
	}

	/** The first page: replaces what is listed. */
	public void setStations(List<ServerStationEntity> page)
	{
		// The page is copied, so later changes to the caller's list do not change what the adapter
		// holds.
		setItems(new ArrayList<ServerStationEntity>(page));
		notifyDataSetChanged();
	}

	public ServerStationEntity getStation(int position)
	{
		return getItem(position);
	}

	/**
	 * The score is divided by 10 as a float, so a stored 45 shows as 4.5. The distance gets an m
	 * suffix.
	 */
	@Override
	protected void bind(View row, ServerStationEntity station)
	{
		((TextView) row.findViewById(R.id.station_name)).setText(station.getName());
		((TextView) row.findViewById(R.id.station_address)).setText(station.getAddress());
		((TextView) row.findViewById(R.id.station_distance)).setText(station.getDistance() + "m");
		((TextView) row.findViewById(R.id.station_score)).setText(String.valueOf(station.getScore() / 10f));
	}
}
