/*
 * Lists the user's orders of one type under four tabs: score, price, style and distance. Each tab
 * has its own list, and clicking a tab checks its checkbox, unchecks the rest and hands that tab's
 * list to the adapter. onCreateView binds the views, shows a lazily created loading dialog and
 * starts OrderApi.fetchOrders with the session token and getOrderType; the reply goes to
 * OrdersCallback. onActivityResult applies order state changes reported by the screens it
 * launched. The refund paths edit scoreOrders by position. MyOrderStoreFragment overrides only
 * getOrderType.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.UserSession;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.Adapter.OrderAdapter;
import com.veltafen.api.OrderApi;
import com.veltafen.CustomView.ClearableEditText;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.OrderEntity;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

/**
 * 我的订单--上门界面
 * 
 */
public class MyOrdersDoorFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * After any tab click exactly one of these is checked, marking the active tab.
	 */
	private CheckBox scoreCheckBox, priceCheckBox, styleCheckBox,
			distanceCheckBox;
	/**
	 * The refund results in onActivityResult also update orders in this list by position.
	 */
	ArrayList<OrderEntity> scoreOrders = new ArrayList<OrderEntity>();
	ArrayList<OrderEntity> priceOrders = new ArrayList<OrderEntity>();
	ArrayList<OrderEntity> styleOrders = new ArrayList<OrderEntity>();
	ArrayList<OrderEntity> distanceOrders = new ArrayList<OrderEntity>();
	RelativeLayout scoreLayout, priceLayout, styleLayout, distanceLayout;
	PullToRefreshListView listView;
	private ListView refreshableListView;
	private boolean isLoading;
	OrderAdapter orderAdapter;
	TextView emptyView;
	/**
	 * Last tab layout chosen. It starts as scoreLayout, the default tab.
	 */
	View selectedView;
	private Drawable arrowDrawable;
	/**
	 * Both objects are built with a reference to this fragment.
	 */
	Handler handler = new OrdersHandler(this);
	Runnable refreshRunnable = new OrdersRefreshRunnable(this);
	private MProgressDialog loadingDialog; // 加载动画
	private ClearableEditText searchEditText;
	private EditText keywordEditText;
	/**
	 * Set to true by refresh() and by the 1004 refund path just before loadOrders runs.
	 */
	boolean needRefresh = false;
	private boolean refundSuccess;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the layout is inflated without parent layout params and is not
		// attached here.
		View rootView = inflater.inflate(R.layout.fragment_my_orders, null);
		initViews(rootView);
		// The dialog is shown before the request starts. getLoadingDialog builds it on first use.
		getLoadingDialog().show();
		// Loading runs in onCreateView, so every recreation of the view fetches the orders again.
		loadOrders();
		return rootView;
	}


	private void initViews(View view) {
		scoreLayout = (RelativeLayout) view.findViewById(R.id.score_layout);
		priceLayout = (RelativeLayout) view.findViewById(R.id.price_layout);
		styleLayout = (RelativeLayout) view.findViewById(R.id.style_layout);
		distanceLayout = (RelativeLayout) view
				.findViewById(R.id.distance_layout);
		scoreCheckBox = (CheckBox) view.findViewById(R.id.score_tv);
		priceCheckBox = (CheckBox) view.findViewById(R.id.price_tv);
		styleCheckBox = (CheckBox) view.findViewById(R.id.style_tv);
		distanceCheckBox = (CheckBox) view.findViewById(R.id.distance_tv);
		selectedView = scoreLayout;
		scoreLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		styleLayout.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		// setOnClickListener makes a view clickable again, so these calls must come after it.
		// Until clickable is set back to true, taps on the tabs are not delivered.
		scoreLayout.setClickable(false);
		priceLayout.setClickable(false);
		styleLayout.setClickable(false);
		distanceLayout.setClickable(false);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.PullToRefreshListView);
		refreshableListView = listView.getRefreshableView();
		// Pull-to-refresh gestures go to OrdersRefreshListener, which receives this fragment.
		listView.setOnRefreshListener(new OrdersRefreshListener(this));
		emptyView = (TextView) view.findViewById(R.id.txtvNoData);
	}

	/** 加载订单数据 */
	final void loadOrders() {
		OrderApi api = new OrderApi(getActivity());
		String token = UserSession.getUserToken(getActivity());
		// Subclass hook: TYPE_DOOR here and TYPE_STORE in MyOrderStoreFragment.
		int type = getOrderType();
		api.fetchOrders(token, type, new OrdersCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful refund for request 1003 sets the order at the returned position in
		// scoreOrders to state 7. The score list is then handed back to the adapter.
		if (requestCode == 1003 && data != null) {
			refundSuccess = data.getBooleanExtra("isRefundSuccess", false);
			position = data.getIntExtra("position", -1);
			if (refundSuccess) {
				scoreOrders.get(position).setState(7);
				if (orderAdapter != null) {
					orderAdapter.clear();
					orderAdapter.setOrders(scoreOrders);
				}
			}

		} else if (requestCode == 1004 && data != null) {
			refundSuccess = data.getBooleanExtra("isRefundSuccess", false);
			position = data.getIntExtra("position", -1);
			if (refundSuccess) {
				scoreOrders.get(position).setState(6);
				needRefresh = true;
				loadOrders();
			}
		}

		// This is a separate if rather than an else branch, so it also runs after the branches
		// above. For example, requestCode 1004 with resultCode 6 applies the refund update and
		// then sets state 5.
		if ((requestCode == 1005 || resultCode == 6) && data != null) {
			position = data.getIntExtra("position", -1);
			// A missing position extra gives -1, which this guard skips.
			if (position >= 0 && orderAdapter != null) {
				orderAdapter.getOrder(position).setState(5);
				// The state was changed on an existing object, so the adapter must be told to
				// redraw.
				orderAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case repeats the same steps: remember the layout, check only its box, then clear
		// the adapter and give it that tab's list.
		switch (v.getId()) {
		case R.id.score_layout:
			selectedView = v;
			scoreCheckBox.setChecked(true);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(false);
			distanceCheckBox.setChecked(false);
			if (orderAdapter != null) {
				orderAdapter.clear();
				orderAdapter.setOrders(scoreOrders);

			}
			break;
		case R.id.price_layout:
			selectedView = v;
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(true);
			styleCheckBox.setChecked(false);
			distanceCheckBox.setChecked(false);
			if (orderAdapter != null) {
				orderAdapter.clear();
				orderAdapter.setOrders(priceOrders);

			}
			break;
		case R.id.style_layout:
			selectedView = v;
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(true);
			distanceCheckBox.setChecked(false);
			if (orderAdapter != null) {
				orderAdapter.clear();
				orderAdapter.setOrders(styleOrders);
			}
			break;
		case R.id.distance_layout:
			selectedView = v;
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(false);
			distanceCheckBox.setChecked(true);
			if (orderAdapter != null) {
				orderAdapter.clear();
				orderAdapter.setOrders(distanceOrders);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Public entry point for a reload; it marks the reload with needRefresh.
	 */
	public void refresh() {
		needRefresh = true;
		loadOrders();
	}
	
	protected int getOrderType() {
		return Constants.TYPE_DOOR;
	}

	/**
	 * Builds one dialog on first call and returns the same instance afterwards. The message is set
	 * only at creation.
	 */
	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(getActivity(), 0);
			loadingDialog.setMessage("加载中...");
		}
		return loadingDialog;
	}
}
