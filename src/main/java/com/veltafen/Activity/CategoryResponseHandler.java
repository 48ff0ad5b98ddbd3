/*
 * Flattens the nested JSON answer into one list of Category rows, each holding its type, its index
 * within that type's names and the name. It then builds a new adapter over them and sets it on the
 * category list.
 */
package com.veltafen.Activity;

import android.widget.ListView;
import com.veltafen.Adapter.CategoryAdapter;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The category types with their names ([{type, names[]}]): one row per name in the screen's list.
 */
class CategoryResponseHandler extends Callback<JSONArray> {
	private final CateBelongActivity activity;

	CategoryResponseHandler(CateBelongActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONArray result) {
		List<CategoryAdapter.Category> rows = new ArrayList<CategoryAdapter.Category>();
		for (int i = 0; i < result.length(); i++) {
			JSONObject type = result.optJSONObject(i);
			JSONArray names = type.optJSONArray("names");
			// A type without a names array adds no rows, because the null check is part of the
			// loop condition. Example: [{type:"a", names:["x","y"]}] yields rows (a,0,x) and
			// (a,1,y).
			for (int j = 0; names != null && j < names.length(); j++) {
				rows.add(new CategoryAdapter.Category(type.optString("type"), j, names.optString(j)));
			}
		}
		// A new adapter is made on every answer, so categoryAdapter always matches the latest
		// rows.
		activity.categoryAdapter = new CategoryAdapter(activity, rows);
		((ListView) activity.findViewById(R.id.lvCategory)).setAdapter(activity.categoryAdapter);
	}
}
