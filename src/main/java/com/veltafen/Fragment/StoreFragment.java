/*
 * Store variant of MeiJiaShiFragment: reports CATEGORY_STORE as its type and sets a
 * follow-the-store empty-list message once the parent has built the views.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.veltafen.Util.Constants;
import com.veltafen.meibangzaixian.R;

public class StoreFragment extends MeiJiaShiFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.txtvNoData)).setText("关注店铺,作品上新即时跟踪");
    }

    @Override
    protected int getCommentType() {
        return Constants.CATEGORY_STORE;
    }
}
