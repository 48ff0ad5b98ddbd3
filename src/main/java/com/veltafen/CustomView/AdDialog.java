/*
 * Builds the ad dialog in code: a text view with the title and content on two lines, above a list
 * of share platform names. The dialog keeps the ad's fields and listener. A row click records the
 * selection, passes the platform at the same index to ShareDialog.share with those fields, and
 * closes the dialog. ShareDialog.NAMES and ShareDialog.PLATFORMS must therefore list platforms in
 * the same order.
 */
package com.veltafen.CustomView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;

/**
 * The ad's dialog: its title and text over a list of share platforms. Choosing one marks it and
 * opens the share of the ad (title, text, image, link) there; the result goes to the listener.
 */
public class AdDialog extends Dialog implements AdapterView.OnItemClickListener {

	/** The platform list; the selected row shows selected. */
	public static class ChoiceAdapter extends ArrayAdapter<String> {
		/**
		 * Position of the highlighted row. A value outside the list's range highlights nothing.
		 */
		private int selectedPosition;

		ChoiceAdapter(Activity activity, int selectedPosition) {
			super(activity, android.R.layout.simple_list_item_1, ShareDialog.NAMES);
			this.selectedPosition = selectedPosition;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// State and background are set for every position, since convertView may be a recycled
			// row that was highlighted.
			view.setSelected(position == selectedPosition);
			view.setBackgroundColor(position == selectedPosition ? 0xffffe0ea : 0);
			return view;
		}
	}

	private final Activity activity;
	private final String title, content, img, link;
	private final UMShareListener listener;
	private final ChoiceAdapter adapter;

	public AdDialog(Activity activity, String title, String content, String img, String link, int selectedPosition,
			UMShareListener listener) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.img = img;
		this.link = link;
		this.listener = listener;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(title + "\n" + content);
		root.addView(text);
		ListView list = new ListView(activity);
		adapter = new ChoiceAdapter(activity, selectedPosition);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		root.addView(list);
		setContentView(root);
	}

	public ChoiceAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is refreshed before dismiss, so the new selection shows if the dialog is
		// shown again.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		ShareDialog.share(activity, ShareDialog.PLATFORMS[position], title, content, img, link, listener);
		dismiss();
	}
}
