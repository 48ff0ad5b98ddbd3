package com.veltafen.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.veltafen.Activity.BoxUnusedActivity;
import com.veltafen.Adapter.FailuredCouponAdapter;
import com.veltafen.Entity.CouponsEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class BoxFailuredFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private CheckBox doorCheckBox, storeCheckBox, comCheckBox;
    private PullToRefreshListView couponList;
    private FailuredCouponAdapter couponAdapter;
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the fragment_box_unused layout with BoxUnusedFragment, so both fragments rely on
        // the same view ids.
        return inflater.inflate(R.layout.fragment_box_unused, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Views are looked up through getView(), so this must run after onCreateView has returned
        // a view.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Each tab reads its static list from BoxUnusedActivity at click time. The list must be
        // filled before the click, or the adapter receives whatever is there then, possibly null.
        // Only the clicked tab's checkbox is left checked.
        switch (v.getId()) {
            case R.id.rlDoor:
                showCoupons(BoxUnusedActivity.failuredDoorCoupons);
                doorCheckBox.setChecked(true);
                storeCheckBox.setChecked(false);
                comCheckBox.setChecked(false);
                break;
            case R.id.rlStore:
                showCoupons(BoxUnusedActivity.failuredStoreCoupons);
                doorCheckBox.setChecked(false);
                storeCheckBox.setChecked(true);
                comCheckBox.setChecked(false);
                break;
            case R.id.rlCom:
                showCoupons(BoxUnusedActivity.failuredComCoupons);
                doorCheckBox.setChecked(false);
                storeCheckBox.setChecked(false);
                comCheckBox.setChecked(true);
                break;
        }
    }

    private void showCoupons(ArrayList<CouponsEntity> coupons) {
        // A new adapter is built on every switch instead of swapping data in the old one.
        couponAdapter = new FailuredCouponAdapter(activity, coupons);
        couponList.setAdapter(couponAdapter);
    }

    private void initViews() {
        doorCheckBox = (CheckBox)getView().findViewById(R.id.chbDoor);
        storeCheckBox = (CheckBox)getView().findViewById(R.id.chbStore);
        comCheckBox = (CheckBox)getView().findViewById(R.id.chbCom);
        getView().findViewById(R.id.rlDoor).setOnClickListener(this);
        getView().findViewById(R.id.rlStore).setOnClickListener(this);
        getView().findViewById(R.id.rlCom).setOnClickListener(this);

        couponList = (PullToRefreshListView) getView().findViewById(R.id.PullToRefreshListView);
        couponList.setOnItemClickListener(new FailuredItemClickListener(this));
        // Pull gestures are disabled, so the refresh listener is not triggered by pulling.
        couponList.setMode(PullToRefreshBase.Mode.DISABLED);
        couponList.setOnRefreshListener(new FailuredRefreshListener(this));
        couponList.setOnLastItemVisibleListener(new FailuredLastItemListener(this));
    }

    /**
     * Requires initViews to have run, because couponList is null before onActivityCreated.
     */
    public void loadDoorCoupons() {
        showCoupons(BoxUnusedActivity.failuredDoorCoupons);
    }
}
