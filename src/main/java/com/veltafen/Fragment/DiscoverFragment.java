/*
 * Shows the discover home: a column of information rows built into a LinearLayout, a product grid,
 * and a header refresh button. Two tabs open the information list and the talent list.
 * onActivityCreated wires the click listeners, then requests information and talents through
 * UserApi. Those results reach ConsultFirstPageCallback and TalentListCallback, which hold this
 * fragment. showInformation rebuilds the rows from a list, and onClick dispatches on the clicked
 * view's id.
 */
package com.veltafen.Fragment;

import com.veltafen.common.AppUtils;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.Activity.MeiLiZiXunActivity;
import com.veltafen.Activity.TalentListActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.CustomView.MyGridView;
import com.veltafen.Entity.InformationEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private TextView consultTab;
    private TextView talentTab;
    private LinearLayout consultContainer;
    MyGridView productGrid;
    /**
     * First paging argument to loadInformation; nothing in this class changes it from 1.
     */
    private int pageIndex = 1;
    /**
     * Shared by both loads: loadConsult passes its current value, and loadTalents resets it to 0
     * before passing it.
     */
    private int pageOffset = 0;
    /**
     * Page size for the information request only; loadTalents passes a fixed 6 instead.
     */
    private int pageSize = 3;
    private MProgressDialog loadingDialog;

    ArrayList<PostEntity> items;
    int screenWidth;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meili_zixun, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnBack = (Button) getView().findViewById(R.id.header_left);
        btnBack.setVisibility(View.GONE);

        TextView titleView = (TextView) getView().findViewById(R.id.header_title);
        titleView.setText("发现");

        Button btnRefresh = ((Button) getView().findViewById(R.id.header_right));
        btnRefresh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refresh_icon, 0);
        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(this);

        consultTab = (TextView) getView().findViewById(R.id.txtvZiXun);
        consultTab.setOnClickListener(this);
        talentTab = (TextView) getView().findViewById(R.id.txtvDaren);
        talentTab.setOnClickListener(this);
        productGrid=(MyGridView) getView().findViewById(R.id.mgdvProdImg);
        // The listener holds this fragment, so grid clicks can reach its state.
        productGrid.setOnItemClickListener(new ProductItemClickListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics (dm);
        screenWidth = dm.widthPixels;

        consultContainer = (LinearLayout) getView().findViewById(R.id.llZiXun);
        // Information is requested before talents on first entry, and the refresh button repeats
        // the same two calls in the same order.
        loadConsult();
        loadTalents();
    }

    private void loadConsult() {
        UserApi api = new UserApi(getActivity());
        // The second argument is a literal 0, and the type is
        // MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS, the same constant the information tab opens with.
        api.loadInformation(pageIndex, 0, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS, pageOffset, pageSize, new ConsultFirstPageCallback(this));
    }

    private void loadTalents() {
        pageOffset = 0;
        UserApi api = new UserApi(getActivity());
        api.loadTalents(pageOffset, 6, new TalentListCallback(this));
    }

    /**
     * A null list leaves the container as it was. Any other list, even an empty one, first removes
     * every row, so afterwards the container holds exactly one row per item in data, in list
     * order.
     */
    final void showInformation(ArrayList<InformationEntity> data) {
        if(data != null){
            consultContainer.removeAllViews();
            for (final InformationEntity item : data) {
                // Inflating with a null root drops the layout_* attributes of the row's root, and
                // addView then gives the row the container's default layout params.
                LinearLayout resultView = (LinearLayout) LayoutInflater.from(getActivity()).inflate (R.layout.zixun_item_view, null);

                ImageView imgvPic = (ImageView)resultView.findViewById(R.id.imgvPic);
                // ImageLoader.getInstance() is the library's shared instance, and displayImage
                // fills imgvPic from the item's image address.
                ImageLoader.getInstance().displayImage(item.getImg (), imgvPic);

                TextView txtvTitle = (TextView)resultView.findViewById(R.id.txtvTitle);
                txtvTitle.setText(item.getTitle ());

                TextView txtvContent = (TextView)resultView.findViewById(R.id.txtvContent);
                txtvContent.setText(item.getContent ());

                TextView txtvBrowNum = (TextView)resultView.findViewById(R.id.txtvBrowNum);
                txtvBrowNum.setText(String.valueOf(item.getViewCount ()));

                TextView txtvReadNum = (TextView)resultView.findViewById(R.id.txtvReadNum);
                // The read count is always the literal "0"; no item field feeds it.
                txtvReadNum.setText("0");

                consultContainer.addView(resultView);
                // Each row gets its own listener holding this fragment and that row's item.
                resultView.setOnClickListener(new InformationClickListener(this, item));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_right:{
                // Only a refresh shows the dialog, and setContent sets its text at that point,
                // because getLoadingDialog here gives no default message.
                getLoadingDialog().setContent("正在加载...").show();
                loadConsult();
                loadTalents();
            }
            break;
            case R.id.txtvZiXun:{
                MeiLiZiXunActivity.start(getActivity(),0, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS);
            }
            break;
            case R.id.txtvDaren:{
                TalentListActivity.start(getActivity(), TalentListActivity.class);
                // The push-left transition is requested right after the talent list is launched;
                // the information tab requests none here.
                AppUtils.overrideTransition(getActivity(), AnimDisplayMode.PUSH_LEFT);
            }
            break;
        }
    }

    /**
     * Created once, on the first call, with the hosting activity; later calls return the same
     * dialog.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new MProgressDialog(getActivity(), 0);

        return loadingDialog;
    }
}
