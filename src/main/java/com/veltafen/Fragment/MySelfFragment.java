/*
 * Runs the "mine" screen: a header with the avatar, nickname, score and level, plus menu entries
 * that each open another activity. onActivityCreated only binds the views and click listeners. The
 * user info is requested in onResume, so it is fetched again every time the screen comes back into
 * view. That request sends the session user id and a pixel size from the quan_56 dimension to
 * UserApi, with UserInfoCallback as the receiver. The avatar, box and attention entries check the
 * login state first and open the login screen for a logged-out user. The other entries launch
 * their screen directly.
 */
package com.veltafen.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Activity.AlawysAddressListActivity;
import com.veltafen.Activity.BoxUnusedActivity;
import com.veltafen.Activity.IndividualInfoActivity;
import com.veltafen.Activity.MyAttentionActivity;
import com.veltafen.Activity.MyBusinessActivity;
import com.veltafen.Activity.MyCollectionActivity;
import com.veltafen.Activity.MyOrderActivity;
import com.veltafen.Activity.PersonerCenterActivity;
import com.veltafen.Activity.RegisterAndLoginActivity;
import com.veltafen.Activity.SettingActivity;
import com.veltafen.Activity.WalletActivity;
import com.veltafen.CustomView.MyGridView;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * 我的界面
 * 
 */
public class MySelfFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated and used as the context for most launches in onClick.
	 */
	private FragmentActivity activity;
	private View rootView;
	ImageView userIcon;
	TextView scoreTv, nickNameTv;
	private MyGridView gridView;
	private TextView perCenterTv;
	private TextView myOrderTv;
	private TextView walletTv;
	private TextView boxTv;
	private TextView businessTv;
	private TextView attentionTv;
    private TextView collectionTv;
	private TextView addressTv;
	private TextView settingTv;
	/**
	 * Starts as an empty entity.
	 */
	UserEntity userInfo = new UserEntity();
	TextView levelTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myself, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// No data is loaded here. onResume follows onActivityCreated and performs the first load.
		initViews();
	}

	private void initViews() {
		rootView = getView();
		userIcon = (ImageView) rootView.findViewById(R.id.user_icon_iv);
		nickNameTv = (TextView) rootView.findViewById(R.id.nike_name_tv);
		scoreTv = (TextView) rootView.findViewById(R.id.score_tv);
		myOrderTv=(TextView) rootView.findViewById(R.id.my_order_tv);
		walletTv=(TextView) rootView.findViewById(R.id.txtvMyWallet);
		boxTv=(TextView) rootView.findViewById(R.id.my_box_tv);
		businessTv=(TextView) rootView.findViewById(R.id.my_business_tv);
		attentionTv=(TextView) rootView.findViewById(R.id.my_attention_tv);
		collectionTv=(TextView) rootView.findViewById(R.id.my_collection_tv);
		addressTv = (TextView) rootView.findViewById(R.id.my_address_tv);
		settingTv = (TextView) rootView.findViewById(R.id.my_shezhi_tv);
		perCenterTv = (TextView) rootView.findViewById(R.id.txtvPerCenter);
		levelTv = (TextView) rootView.findViewById(R.id.txtvLevel);
		// Listeners go only to the avatar and the menu entries. The nickname, score and level
		// texts and the grid get none.
		userIcon.setOnClickListener(this);
		myOrderTv.setOnClickListener(this);
		walletTv.setOnClickListener(this);
		boxTv.setOnClickListener(this);
		businessTv.setOnClickListener(this);
		attentionTv.setOnClickListener(this);
		collectionTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		settingTv.setOnClickListener(this);
		perCenterTv.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Running on every resume means profile changes made in other screens appear when the user
		// returns.
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A logged-out user is sent to login. Otherwise the profile editor opens.
		case R.id.user_icon_iv:
			// 判断用户是否登录
			if (!UserSession.isLoggedIn(getActivity())) {
				RegisterAndLoginActivity.start(getActivity());
			} else {
				Intent intent = new Intent(getActivity(),
						IndividualInfoActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.txtvPerCenter:
			// Opens the personal center for the session's user id, with no login check at this
			// point.
			PersonerCenterActivity.start(getActivity(),
					UserSession.getUserId(getActivity()));
			break;
		case R.id.my_order_tv:  //我的订单
			// The orders screen opens with TYPE_DOOR as its type.
			MyOrderActivity.launch(activity,Constants.TYPE_DOOR);
			break;	
		case R.id.txtvMyWallet:  //我的钱包
			WalletActivity.open(getActivity(), WalletActivity.class, null);
			break;
		case R.id.my_box_tv:  //我的盒子
			// Like the attention entry, this is gated on login; business, collection, address and
			// settings are not.
			if (!UserSession.isLoggedIn(getActivity())) {
				RegisterAndLoginActivity.start(getActivity());
			}else{
				BoxUnusedActivity.start(activity);
			}
			break;
		case R.id.my_business_tv:  //我的活动
            MyBusinessActivity.launch(activity);
			break;
		case R.id.my_attention_tv:  //我的关注
			if (!UserSession.isLoggedIn(getActivity())) {
				RegisterAndLoginActivity.start(getActivity());
			}else{
				MyAttentionActivity.start(activity);
			}
			break;
		case R.id.my_collection_tv:   //我的收藏
			MyCollectionActivity.launch(activity);
			break;
		case R.id.my_address_tv:   //地址管理
			AlawysAddressListActivity.start(activity);
			break;
		case R.id.my_shezhi_tv:   //设置
			SettingActivity.start(activity);
			break;
		default:
			break;
		}
	}

	private void loadUserInfo() {
		// getDimension returns the quan_56 dimension already converted to pixels. The cast drops
		// the fraction before the value goes to the callback.
		int px=(int)this.getActivity().getResources().getDimension(R.dimen.quan_56);
		new UserApi(getActivity()).getUserInfo(
				UserSession.getUserId(getActivity()), new UserInfoCallback(this,px));
	}
}
