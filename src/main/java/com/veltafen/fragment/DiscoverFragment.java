package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

/**
 * Discover tab: the discover web page, reloaded after login, logout or refresh.
 */
public class DiscoverFragment extends BaseFragment {
    BroadcastReceiver syncReceiver = new DiscoverSyncReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_web, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();

        IntentFilter filter = new IntentFilter(BrowserActivity.ACTION_LOGIN);
        filter.addAction(BrowserActivity.ACTION_LOGOUT);
        filter.addAction(BrowserActivity.ACTION_REFRESH);
        getActivity().registerReceiver(syncReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(syncReceiver);
    }

    @Override
    String getTargetUrl() {
        return URLS.Base_URL + getResources().getString(R.string.discover);
    }
}
