package com.veltafen.CustomView;

public interface OnPopupMenuItemSelect {
	/** id: the item's Integer value, or its position; text: the item's label. */
	void onSelect(int id, String text);

	/**
	 * Takes no id or text: it reports only that the popup has gone.
	 */
	void onDismiss();
}
