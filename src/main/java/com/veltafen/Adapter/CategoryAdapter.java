package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.List;

/**
 * The post categories, one name a row under its type (类别, 风格, 主题, 职业); a row's button picks
 * that name for its type, one per type.
 */
public class CategoryAdapter extends RowAdapter<CategoryAdapter.Category> {

	/** One name of a type, with its index in that type's list. */
	public static class Category {
		final String type;
		final int index;
		final String name;

		public Category(String type, int index, String name) {
			this.type = type;
			this.index = index;
			this.name = name;
		}
	}

	/**
	 * Maps a type to its picked index. Types with no pick have no entry.
	 */
	private final HashMap<String, Object> selected = new HashMap<String, Object>();

	public CategoryAdapter(Context context, List<Category> categories) {
		super(context);
		setItems(categories);
	}

	/** The picked index of each type that has one, keyed by the type's name. */
	public HashMap<String, Object> getSelectedCategories() {
		return selected;
	}

	@Override
	protected String logo(Category item) {
		return null;
	}

	@Override
	protected String title(Category item) {
		return item.name;
	}

	@Override
	protected String info(Category item) {
		return item.type;
	}

	@Override
	protected void bindAction(Button action, final Category item, int position) {
		action.setVisibility(View.VISIBLE);
		// The map holds boxed Integers, so the index is boxed before equals. A type with no pick
		// gets null and reads as not picked.
		final boolean picked = Integer.valueOf(item.index).equals(selected.get(item.type));
		action.setText(picked ? "已选" : "选择");
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the picked row clears its type. Tapping another row replaces the type's
				// earlier pick, so each type keeps at most one.
				if (picked) {
					selected.remove(item.type);
				} else {
					selected.put(item.type, item.index);
				}
				// Rebinds every row, so the row that lost the pick gets a new label and listener.
				notifyDataSetChanged();
			}
		});
	}
}
