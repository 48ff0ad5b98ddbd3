/*
 * Shows the discover page in a shared web layout. onActivityCreated passes BaseFragment a
 * DiscoverSyncReceiver holding this fragment, and getTargetUrl supplies the address. The address
 * is built only after the view exists.
 */
package com.veltafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

/**
 * Discover tab: the discover web page, reloaded after login, logout or refresh.
 */
public class DiscoverFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_web, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView(new DiscoverSyncReceiver(this));
    }

    @Override
    String getTargetUrl() {
        // getResources() needs the fragment to be attached. The string resource is appended
        // directly to URLS.Base_URL, with no separator added.
        return URLS.Base_URL + getResources().getString(R.string.discover);
    }
}
