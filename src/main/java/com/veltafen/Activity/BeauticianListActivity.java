package com.veltafen.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the artist lists share of the beautician list: the product item id of each industry, by the
 * industry menu's position (SelectArtistActivity's industry menu picks its itemId here).
 */
public class BeauticianListActivity {
	/**
	 * Static, so it is shared across the process. The entry at index n belongs to industry menu
	 * position n.
	 */
	public static final List<String> industryItemIds = new ArrayList<String>();
}
