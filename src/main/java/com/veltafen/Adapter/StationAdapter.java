package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Service stations, one page after another: name, address, distance and score per row.
 */
public class StationAdapter extends BaseAdapter
{
	private final Context context;
	private final List<ServerStationEntity> stations = new ArrayList<ServerStationEntity>();

	public StationAdapter(Context context)
	{
		this.context = context;
	}

	/** The first page: replaces what is listed. */
	public void setStations(List<ServerStationEntity> page)
	{
		stations.clear();
		addStations(page);
	}

	/** A further page: appended below. */
	public void addStations(List<ServerStationEntity> page)
	{
		stations.addAll(page);
		notifyDataSetChanged();
	}

	public ServerStationEntity getStation(int position)
	{
		return stations.get(position);
	}

	@Override
	public int getCount()
	{
		return stations.size();
	}

	@Override
	public Object getItem(int position)
	{
		return stations.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_station, parent, false);
		}
		ServerStationEntity station = stations.get(position);
		((TextView) convertView.findViewById(R.id.station_name)).setText(station.getName());
		((TextView) convertView.findViewById(R.id.station_address)).setText(station.getAddress());
		((TextView) convertView.findViewById(R.id.station_distance)).setText(station.getDistance() + "m");
		((TextView) convertView.findViewById(R.id.station_score)).setText(String.valueOf(station.getScore() / 10f));
		return convertView;
	}
}
