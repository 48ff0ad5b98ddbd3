/*
 * Shows a person's or store's works in a pull-to-refresh grid. Pull-to-refresh and last-item
 * events go to ProductionRefreshListener and ProductionLastItemListener, which both receive this
 * fragment. loadProducts sends ProductApi.fetchProducts the search text, the session token, every
 * filter id, the next page number and the paging fields, with ProductsPageCallback as the
 * receiver. setFilter stores display and filter values, then calls the empty onFilterChanged hook.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.UserSession;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.Adapter.ProductGridAdapter;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

/** 门店、个人界面--作品fragment */
public class PersonalStoreProductionFragment extends BaseFragment {
	private View rootView;
	PullToRefreshGridView gridView;
	ProductGridAdapter productAdapter;
	int sortType;
	String shopName;
	String tagName;
	private int categoryId;
	private int brandId;
	private int minPrice;
	private int maxPrice;
	private int colorId;
	private int sizeId;
	private int styleId;
	private int sortKind;
	private int areaId;
	private int tagId;
	private int ageId;
	private int genderId;
	private int levelId;
	/**
	 * Starts at 0. loadProducts increments it before sending, so the first call asks for page 1,
	 * then 2, and so on.
	 */
	private int pageNo;
	/**
	 * Starts at 1 and, like hasMore, is passed to fetchProducts unchanged by this class.
	 */
	private int pageIndex= 1;
	private boolean hasMore = true;
	int pageSize = ProductApi.PAGE_SIZE;
	private String searchText;
	boolean isRefreshing;
	boolean isFiltered;
	/**
	 * Stays -1 until setFilter supplies a position.
	 */
	int lastItemPosition=-1;
	String sortOrder;
	String brandName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personnal_store_production,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Runs after the grid is bound, but its body is empty.
		onInitData();
	}
	private void onInitData() {
	}
	private void initViews() {
		rootView = getView();
		gridView = (PullToRefreshGridView) rootView.findViewById(R.id.production_gv);
		gridView.setOnRefreshListener(new ProductionRefreshListener(this));
		gridView.setOnLastItemVisibleListener(new ProductionLastItemListener(this));
	}
	/** 加载商品数据 */
	final void loadProducts() {
		ProductApi api = new ProductApi(getActivity());
		String keyword =searchText;
		String token = UserSession.getUserToken(getActivity());
		// Int filter fields that were never set are sent with Java's default value 0.
		api.fetchProducts(keyword,token,categoryId,brandId,minPrice,maxPrice,colorId,sizeId,styleId,sortKind,areaId,tagId,ageId,genderId,levelId,
				++pageNo, pageSize,pageIndex, hasMore, new ProductsPageCallback(this));

	}
	public void onFilterChanged(){
		
	}
	/**
	 * Stores all seven values, then calls onFilterChanged.
	 */
	public void setFilter(boolean isFiltered, int lastItemPosition,String shopName,String sortOrder,String brandName,String tagName,int sortType){
		this.isFiltered=isFiltered;
		this.lastItemPosition=lastItemPosition;
		this.shopName=shopName;
		this.sortOrder=sortOrder;
		this.brandName=brandName;
		this.tagName=tagName;
		this.sortType=sortType;
		onFilterChanged();
	}
}
