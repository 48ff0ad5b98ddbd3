/*
 * Builds the discover events screen: a pull-to-refresh list that refreshes from both ends, a
 * loading dialog, and page requests made through UserApi. onActivityCreated wires the refresh and
 * item-click listeners, which are separate objects holding this fragment. It then runs
 * refreshRunnable once, shows the dialog and requests page 0. loadFirstPage and loadNextPage both
 * set loading and pass their results to callback objects that also hold this fragment. handleEvent
 * maps an integer type and an "&"-joined key=value string to one activity launch.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.BrowserActivity;
import com.veltafen.Activity.ForumActivity;
import com.veltafen.Activity.PersonalAndStoreActivity;
import com.veltafen.Activity.PostDetailActivity2;
import com.veltafen.Activity.ProductionInfoActivity;
import com.veltafen.Activity.RandomLookActivity;
import com.veltafen.Activity.SerStationDetailActivity;
import com.veltafen.Activity.SerStationListActivity;
import com.veltafen.Activity.StoreListActivity;
import com.veltafen.Adapter.EventAdapter;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.IndustryEntity;
import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Entity.ServerStationEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class DiscoverEventsFragment extends BaseFragment {
    private Button leftButton;
    private TextView titleView;

    PullToRefreshListView eventList;
    EventAdapter eventAdapter;
    int screenWidth;
    int halfScreenWidth;
    /**
     * Zero-based page counter. loadFirstPage sets it to 0 and loadNextPage reads it, but nothing
     * in this class increments it.
     */
    int pageIndex = 0;
    /**
     * Number of events asked for in every loadEvents call, first page or next.
     */
    private int pageSize = 6;
    /**
     * Set to true at the start of each request, whether first page or next page.
     */
    boolean loading = true;
    private MProgressDialog loadingDialog;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    /**
     * Built with this fragment at field initialisation, before any view exists; onActivityCreated
     * calls its run() directly rather than posting it to handler.
     */
    Runnable refreshRunnable = new RefreshRunnable(this);

    LocationPrefs locationPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_events, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        leftButton = (Button) getView().findViewById(R.id.header_left);
        leftButton.setVisibility(View.GONE);

        titleView = (TextView) getView().findViewById (R.id.header_title);
        titleView.setText("发现");

        locationPrefs = new LocationPrefs( getActivity ());

        eventList = (PullToRefreshListView) getView().findViewById(R.id.ptrEvents);
        // Mode.BOTH allows pulling from the top and from the bottom, and both gestures report to
        // the same EventRefreshListener.
        eventList.setMode(PullToRefreshBase.Mode.BOTH);
        eventList.setOnRefreshListener(new EventRefreshListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics (dm);
        screenWidth = dm.widthPixels;
        // Integer division: a 1080-pixel-wide display gives 540, and so does a 1081-pixel one.
        halfScreenWidth = screenWidth / 2;
        eventList.setOnItemClickListener (new EventItemClickListener(this));

        // run() executes synchronously on this thread, before the dialog is shown and before the
        // first page is requested.
        refreshRunnable.run();
        // The dialog is shown before the request starts, so it is visible while the first page
        // loads.
        getLoadingDialog().show();
        loadFirstPage();
    }

    /**
     * 事件处理
     * @param type
     * @param intent
     */
    private void handleEvent(int type, String intent) {
        // The string is split on '&' once, up front, and types 0, 1, 2, 5 and 8 ignore the pieces.
        // A string with no '&' yields a one-element array holding the whole string.
        String[] param = intent.split("&");
        // Any type outside 0 to 14 matches no case and does nothing.
        switch(type){
            case 0:{
                // Types 0, 1 and 2 pass the whole unsplit string as the address, with the same
                // title.
                BrowserActivity.entryActivity (getActivity(), "示例应用", intent);
            }
            break;
            case 1:{
                BrowserActivity.entryActivity (getActivity(), "示例应用", intent);
            }
            break;
            case 2:{
                BrowserActivity.entryActivity (getActivity(), "示例应用", intent);
            }
            break;
            case 3:{
                if(param != null && param.length != 0){
                    int jobId = -1;
                    // Each piece must have the form key=value. If IndustryEntity.JOB were "b",
                    // then "a=1&b=7" splits into [a,1] and [b,7], and jobId becomes 7 (the key
                    // test ignores case). A later match overwrites an earlier one, and parseInt
                    // throws NumberFormatException on a non-numeric value.
                    for(int i = 0; i < param.length; i++){
                        String[] temp = param[i].split("=");
                        if(temp[0].equalsIgnoreCase(IndustryEntity.JOB))
                            jobId = Integer.parseInt(temp[1]);
                    }
                    // jobId stays -1 when no piece carries the job key. This case passes false to
                    // startForDefIndus, whereas type 4 passes true to startForDisProd.
                    RandomLookActivity.startForDefIndus (getActivity(), false, jobId);
                }
            }
            break;
            case 4:{
                if(param != null && param.length != 0){
                    int cat1Id = -1;
                    for(int i = 0; i < param.length; i++){
                        String[] temp = param[i].split("=");
                        // Same scan as type 3, but the key matched is IndustryEntity.CATEGORY1,
                        // with -1 kept when it is absent.
                        if(temp[0].equalsIgnoreCase(IndustryEntity.CATEGORY1))
                            cat1Id = Integer.parseInt(temp[1]);
                    }
                    RandomLookActivity.startForDisProd (getActivity(), true, cat1Id);
                }
            }
            break;
            case 5:{
                //服务点列表
                SerStationListActivity.launch(getActivity());
            }
            break;
            case 6:{
                if(param != null && param.length != 0){
                    // As in type 3, jobId defaults to -1 when no piece has the IndustryEntity.JOB
                    // key.
                    int jobId = -1;
                    for(int i = 0; i < param.length; i++){
                        String[] temp = param[i].split("=");
                        if(temp[0].equalsIgnoreCase(IndustryEntity.JOB))
                            jobId = Integer.parseInt(temp[1]);
                    }
                    // Types 6 and 7 differ only in the boolean passed to
                    // StoreListActivity.launchWithFlag.
                    StoreListActivity.launchWithFlag(getActivity(),false, jobId);
                }
            }
            break;
            case 7:{
                if(param != null && param.length != 0){
                    int jobId = -1;
                    for(int i = 0; i < param.length; i++){
                        String[] temp = param[i].split("=");
                        if(temp[0].equalsIgnoreCase(IndustryEntity.JOB))
                            jobId = Integer.parseInt(temp[1]);
                    }
                    StoreListActivity.launchWithFlag(getActivity(),true, jobId);
                }
            }
            break;
            case 8:{
                //论坛
                ForumActivity.start(getActivity());
            }
            break;
            case 9:{
                //主题详情
                if(param != null && param.length != 0){
                    // postId stays the empty string and praiseCount stays 0 when their keys are
                    // absent; all other keys are ignored.
                    String postId = "";
                    int praiseCount = 0;
                    for(int i = 0; i < param.length; i++){
                        String[] temp = param[i].split("=");
                        if(temp[0].equalsIgnoreCase(PostEntity.POSTID))
                            postId = temp[1];
                        else if(temp[0].equalsIgnoreCase(PostEntity.PRAISECOUNT))
                            praiseCount = Integer.parseInt(temp[1]);
                    }
                    // Unlike the other launches, this one passes the fragment itself rather than
                    // getActivity(), with -1 as the last argument.
                    PostDetailActivity2.startFromFragment (this, postId, praiseCount,-1);
                }
            }
            break;
            case 10:{
                // Unlike types 3, 4, 6, 7 and 9, there is no length test here; the loop runs over
                // whatever pieces the split produced. Type 13 runs the same code.
                String partnerId = "";
                String name = "";
                for(int i = 0; i < param.length; i++){
                    String[] temp = param[i].split("=");
                    if(temp[0].equalsIgnoreCase(PersonalPartnerEntity.PARTNERID))
                        partnerId = temp[1];
                    else if(temp[0].equalsIgnoreCase(PersonalPartnerEntity.NAME))
                        name = temp[1];
                }
                PersonalAndStoreActivity.launch (getActivity(), partnerId,name);
            }
            break;
            case 11:{
                //产品信息
                String itemId = "";
                String itemName = "";
                // Same key scan as type 10, matching ProductionInfoEntity.ITEMID and ITEMNAME
                // instead; type 14 repeats it unchanged.
                for(int i = 0; i < param.length; i++){
                    String[] temp = param[i].split("=");
                    if(temp[0].equalsIgnoreCase(ProductionInfoEntity.ITEMID))
                        itemId = temp[1];
                    else if(temp[0].equalsIgnoreCase(ProductionInfoEntity.ITEMNAME))
                        itemName = temp[1];
                }
                ProductionInfoActivity.launch (getActivity(), itemId,itemName);
            }
            break;
            case 12:{
                //服务点详情
                int cityId = -1;
                int id = -1;
                int distance = 0;
                float score = 0;
                // Longitude and latitude start from fixed parsed defaults and are replaced only
                // when POSLNG or POSLAT is present. Every other field likewise keeps its initial
                // value if its key is missing.
                double posLng = Double.parseDouble("118.18489");
                double posLat = Double.parseDouble("24.489307");
                String address = "";
                String addressDetail = "";
                for(int i = 0; i < param.length; i++){
                    // Keys are tested in a fixed else-if order, so each piece sets at most one
                    // field. distance is parsed as an int and score as a float, so a value like
                    // "3.5" for distance throws NumberFormatException.
                    String[] temp = param[i].split("=");
                    if(temp[0].equalsIgnoreCase(ServerStationEntity.CITYID))
                        cityId = Integer.parseInt(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.SITEID))
                        id = Integer.parseInt(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.DISTANCE))
                        distance = Integer.parseInt(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.SCORE))
                        score = Float.parseFloat(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.POSLNG))
                        posLng = Double.parseDouble(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.POSLAT))
                        posLat = Double.parseDouble(temp[1]);
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.ADDRESS))
                        address = temp[1];
                    else if(temp[0].equalsIgnoreCase(ServerStationEntity.ADDRESSDETAIL))
                        addressDetail = temp[1];
                }
                // All eight values go to the detail screen, whether parsed or left at their
                // defaults.
                SerStationDetailActivity.start(getActivity(), cityId, id, distance, score, posLng, posLat, address, addressDetail);
            }
            break;
            case 13:{
                String partnerId = "";
                String name = "";
                for(int i = 0; i < param.length; i++){
                    String[] temp = param[i].split("=");
                    if(temp[0].equalsIgnoreCase(PersonalPartnerEntity.PARTNERID))
                        partnerId = temp[1];
                    else if(temp[0].equalsIgnoreCase(PersonalPartnerEntity.NAME))
                        name = temp[1];
                }
                PersonalAndStoreActivity.launch (getActivity(), partnerId,name);
            }
            break;
            case 14:{
                String itemId = "";
                String itemName = "";
                for(int i = 0; i < param.length; i++){
                    String[] temp = param[i].split("=");
                    if(temp[0].equalsIgnoreCase(ProductionInfoEntity.ITEMID))
                        itemId = temp[1];
                    else if(temp[0].equalsIgnoreCase(ProductionInfoEntity.ITEMNAME))
                        itemName = temp[1];
                }
               ProductionInfoActivity.launch (getActivity(), itemId,itemName);
            }
            break;
        }
    }

    /**
     * Resets the counter to 0 before asking for the first page, so a pull-down always restarts
     * from page 0.
     */
    final void loadFirstPage() {
        loading = true;
        pageIndex = 0;
        UserApi api = new UserApi(getActivity());
        api.loadEvents(pageIndex, pageSize, new EventFirstPageCallback(this));
    }

    /**
     * Asks for the page after pageIndex without storing it. With pageIndex at 0, two calls in a
     * row both request page 1.
     */
    final void loadNextPage() {
        loading = true;
        UserApi api = new UserApi(getActivity());
        api.loadEvents(pageIndex + 1, pageSize, new EventNextPageCallback(this));
    }

    /**
     * Created lazily on the first call, with the activity as context. The message is set only
     * then, and later calls return the same dialog.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(getActivity(), 0);
            loadingDialog.setMessage("加载中...");
        }

        return loadingDialog;
    }
}
