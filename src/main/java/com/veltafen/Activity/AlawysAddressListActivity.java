/*
 * Lists the signed-in user's saved addresses, lets a row be deleted, and adds new ones picked on a
 * location screen. onCreate reads the fromYuYue, fromOrder and cityId extras, sets up the header
 * and list, and requests the list from UserApi with a handler given this activity. The add button
 * opens CheckLocationActivity with request code 1001, and the AddressEntity it returns is posted
 * to the server through saveAddress. Package-visible members such as requestDeleteAddress,
 * requestAddressList and getLoadingDialog are reachable from the handler and listener classes.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Adapter.AddressAdapter2;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.PullRefresh.PullToRefreshListViewRemove;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

public class AlawysAddressListActivity extends BaseActivity implements View.OnClickListener
{
	
	/**
	 * Intent extra keys shared by the start methods and onCreate.
	 */
	private static String EXTRA_IS_FROM_YUYUE = "isFromYuYue";
	private static String EXTRA_IS_FROM_ORDER = "isFromOrder";
	private static String EXTRA_CITY_ID = "cityId";
	
	public static int requestCode = 101;
	// result code of a picked row (the callers tell it from the picker's)
	public static final int RESULT_CODE = 2;
	
	AddressAdapter2 addressAdapter;
	// 上下拉的listview
	PullToRefreshListViewRemove listView;
	
	private AddressEntity selectedAddress;
	
	// 加载窗口
    private MProgressDialog loadingDialog ;
  	private TextView addressText;
	
	private  AlawysAddressListActivity activity;
	private String title = "";
	private String address = "";
	private String memo = "";
	
	boolean fromYuYue = false;
	boolean fromOrder = false;
	
	List<AddressEntity> addressList = new ArrayList<AddressEntity>();
	
	int cityId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alway_address_list);
		
		activity = this;
		
		// Both flags default to false and cityId to -1 when the extras are absent, as happens with
		// plain start.
		fromYuYue = getIntent().getBooleanExtra(EXTRA_IS_FROM_YUYUE, false);
		fromOrder = getIntent().getBooleanExtra(EXTRA_IS_FROM_ORDER, false);
		cityId = getIntent().getIntExtra(EXTRA_CITY_ID, -1);
		
		bindHeaderViews();
		
		// 加载常用地址列表
		requestAddressList();
	}

	private void bindHeaderViews()
	{
		initViews();
		header_left.setOnClickListener(this);
		header_right.setOnClickListener(this);
		header_right.setText(R.string.add_address);
		// When opened from an order, the screen only lists addresses and the add button is hidden.
		header_right.setVisibility(fromOrder ? View.GONE : View.VISIBLE);
		header_title.setText(getResources().getString(R.string.usedAddress));
		listView = (PullToRefreshListViewRemove) findViewById(R.id.comment_plv);
		//item点击
		listView.setOnItemClickListener(new AddressListItemClickListener(this));
	}

	/**
	 * 请求常用地址列表
	 */
	final void requestAddressList() 
	{
		// The response arrives in AddressListResponseHandler, which is given this activity.
		new UserApi(this).getAddressList(UserSession.getUserId(this), new AddressListResponseHandler(this));
	}
	
	/**
	 * Static entry point so classes in this package can reach the private deleteAddress.
	 */
	static void requestDeleteAddress(AlawysAddressListActivity activity, View v, int position)
	{
		activity.deleteAddress(v, position);
	}
	
	private void deleteAddress(final View v, final int position)
	{
		// position indexes addressAdapter, which no method here assigns, so it must be set before
		// a delete runs; the handler receives the position and the row view.
		new UserApi(this).deleteAddress(UserSession.getUserId(this), addressAdapter.getAddress(position).getId(), new DeleteAddressResponseHandler(this, position, v));
	}

	/**
	 * 标题栏按钮点击
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		// 返回
			case R.id.header_left:
				CommonUtil.finishActivity(activity);
				break;
			case R.id.header_right:
				// Request code 1001 routes the picker's result to onActivityResult below.
				CheckLocationActivity.start(activity, -1, 1001, false);
				break;
		}
	}

    /**
     * 接收intent给再传回来的值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) 
        {
        case 1001:
            if (null != data) 
            {
            	// The result must carry an AddressEntity under addressEntity; otherwise
            	// selectedAddress is null and the next line throws.
            	selectedAddress = (AddressEntity) data.getSerializableExtra("addressEntity");
            	title = selectedAddress.getTitle();
            	address = selectedAddress.getAddress();
            	memo = selectedAddress.getMemo();
            	saveAddress(title, address, memo, selectedAddress.getLongitude(), selectedAddress.getLatitude());
            }
            break;
        default:
            break;
        }
    }
    
    private void saveAddress(String title, String address, String memo, double longitude, double latitude)
    {
    	LocationPrefs currentLocation = new LocationPrefs(this);
		// The city id comes from LocationPrefs, not from the cityId extra; the response goes to
		// SaveAddressResponseHandler.
		new UserApi(this).addAddress(UserSession.getUserId(this), currentLocation.getCityId(), title, address, memo, longitude, latitude, new SaveAddressResponseHandler(this));
    }
	
    // 加载窗口
    final MProgressDialog getLoadingDialog(){
        if(loadingDialog == null){
            // Created on first use and reused afterwards.
            loadingDialog = new MProgressDialog(this, 0);
        }
        return loadingDialog;
    }
	
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, AlawysAddressListActivity.class);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 从预约点击常用地址传进来
	 * 
	 * @param activity
	 */
	public static void startFromYuYue(Activity activity,boolean isFromYuYue)
	{
		Intent intent = new Intent(activity, AlawysAddressListActivity.class);
		intent.putExtra(EXTRA_IS_FROM_YUYUE, isFromYuYue);
		// The caller gets this screen's result under request code 1001.
		activity.startActivityForResult(intent, 1001);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 订单模块常用地址
	 * 
	 * @param activity 
	 * @param cityId 该常用地址所在的城市id
	 */
	public static void startForOrder(Activity activity, int cityId)
	{
		Intent intent = new Intent(activity, AlawysAddressListActivity.class);
		intent.putExtra(EXTRA_IS_FROM_ORDER, true);
		intent.putExtra(EXTRA_CITY_ID, cityId);
		// Order callers use request code 1, and the add button stays hidden.
		activity.startActivityForResult(intent, 1);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);		
	}
	
	/**
	 * 每一个item的点击事件
	 */
	View.OnClickListener itemClickListener = new AddressItemClickListener(this);
	
	
}
