/*
 * Shows one of three coupon lists kept in static fields of BoxUnusedActivity (unusedCoupons,
 * availableCoupons, sharedCoupons) in a pull-to-refresh list, switched by three tab rows with
 * check boxes. initViews runs in onActivityCreated and fills the view fields that onClick,
 * loadDoorCoupons and selectTab depend on, so those calls must come after it. selectTab turns a
 * numeric tab code into a simulated row click, so the list and the check boxes change together
 * through the same path.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.veltafen.Activity.BoxUnusedActivity;
import com.veltafen.Adapter.UnusedCouponAdapter;
import com.veltafen.Entity.CouponsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class BoxUnusedFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox doorCheckBox, storeCheckBox, comCheckBox;
    private PullToRefreshListView couponList;
    private UnusedCouponAdapter couponAdapter;
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout with BoxFailuredFragment, so the ids below exist in both.
        return inflater.inflate(R.layout.fragment_box_unused, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for constructing adapters in showCoupons.
        activity = getActivity();

        initViews();
    }

    private void initViews() {
        doorCheckBox = (CheckBox)getView().findViewById(R.id.chbDoor);
        storeCheckBox = (CheckBox)getView().findViewById(R.id.chbStore);
        comCheckBox = (CheckBox)getView().findViewById(R.id.chbCom);
        getView().findViewById(R.id.rlDoor).setOnClickListener(this);
        getView().findViewById(R.id.rlStore).setOnClickListener(this);
        getView().findViewById(R.id.rlCom).setOnClickListener(this);

        // Pulling is disabled on the next lines, while item-click, refresh and last-item listeners
        // are still attached.
        couponList = (PullToRefreshListView) getView().findViewById(R.id.PullToRefreshListView);
        couponList.setOnItemClickListener(new UnusedItemClickListener(this));
        couponList.setMode(PullToRefreshBase.Mode.DISABLED);
        couponList.setOnRefreshListener(new UnusedRefreshListener(this));
        couponList.setOnLastItemVisibleListener(new UnusedLastItemListener(this));
    }

    @Override
    public void onClick(View v) {
        // Binds the tab's list and checks only its own box; any other view id falls through with
        // no change.
        switch (v.getId()) {
            case R.id.rlDoor:
                showCoupons(BoxUnusedActivity.unusedCoupons);
                doorCheckBox.setChecked(true);
                storeCheckBox.setChecked(false);
                comCheckBox.setChecked(false);
                break;
            case R.id.rlStore:
                showCoupons(BoxUnusedActivity.availableCoupons);
                doorCheckBox.setChecked(false);
                storeCheckBox.setChecked(true);
                comCheckBox.setChecked(false);
                break;
            case R.id.rlCom:
                showCoupons(BoxUnusedActivity.sharedCoupons);
                doorCheckBox.setChecked(false);
                storeCheckBox.setChecked(false);
                comCheckBox.setChecked(true);
                break;
        }
    }

    /**
     * Replaces the adapter on each call instead of changing the old one's data.
     */
    private void showCoupons(ArrayList<CouponsEntity> coupons) {
        couponAdapter = new UnusedCouponAdapter(activity, coupons);
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Binds unusedCoupons, as the rlDoor tab does, without touching the check boxes.
     */
    public void loadDoorCoupons() {
        showCoupons(BoxUnusedActivity.unusedCoupons);
    }

    // 1：门店，2：上门，3：商品
    public void selectTab(int position) {
        // Routes through onClick with the row view, so for example selectTab(1) finds rlStore,
        // shows availableCoupons and checks only storeCheckBox. Codes other than 1, 2 and 3 do
        // nothing. getView() must be non-null, so call this only after the view exists.
        switch (position) {
            case 1:
                onClick(getView().findViewById(R.id.rlStore));
                break;
            case 2:
                onClick(getView().findViewById(R.id.rlDoor));
                break;
            case 3:
                onClick(getView().findViewById(R.id.rlCom));
                break;
        }
    }

    private void doNothing() {

    }
}
