package com.veltafen.Fragment;

import com.veltafen.CustomView.FilterPopup;
import com.veltafen.api.FilterChangeListener;

import java.util.Map;

/**
 * The works filter changed: the industry chosen (-1 all) and the other filters apply and the works
 * reload from the first page.
 */
class FilterChangeHandler implements FilterChangeListener {
	private final ProductionShowFragment fragment;

	FilterChangeHandler(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterChanged(Map<String, Integer> filters, String keyword) {
		fragment.selectedIndustry = filters.get(FilterPopup.INDUSTRY);
		// cateValue always mirrors the selected industry, so both change together.
		fragment.cateValue = fragment.selectedIndustry;
		fragment.filterArg1 = filters.get(FilterPopup.NATURE);
		fragment.filterArg2 = filters.get(FilterPopup.STYLE);
		fragment.filterArg3 = filters.get(FilterPopup.ARG);
		// The reload comes last so the request sees every new filter value.
		fragment.loadFirstPage();
	}
}
