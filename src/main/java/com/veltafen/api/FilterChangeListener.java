package com.veltafen.api;

import java.util.Map;

/** Told when the search filters or keyword change. */
public interface FilterChangeListener {
    /**
     * Gets the map of filter names to values together with the search keyword.
     */
    void onFilterChanged(Map<String, Integer> filters, String keyword);
}
