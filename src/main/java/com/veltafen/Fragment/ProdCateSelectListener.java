package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * A work category picked in the category popup: its cateTagValues entry (for 全部分类 "-1", every
 * category, as the list starts) becomes the category filter, the tab shows the choice and the
 * works reload.
 */
class ProdCateSelectListener implements OnPopupMenuItemSelect {
	private final ProductionShowFragment fragment;

	ProdCateSelectListener(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int position, String text) {
		// Position 0 skips cateTagValues[0]. Every other row sends its comma-separated value, so
		// position 3 sends "2,3".
		fragment.categoryFilter = position == 0 ? "-1" : fragment.cateTagValues[position];
		// Only the category tab stays checked.
		fragment.dealNumCheck.setChecked(false);
		fragment.prodCateCheck.setChecked(true);
		fragment.priceRoomCheck.setChecked(false);
		fragment.prodCateCheck.setText(text);
		fragment.loadFirstPage();
	}

	@Override
	public void onDismiss() {
	}
}
