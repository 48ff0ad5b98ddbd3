/*
 * Hosts the four main tabs as layout fragments and shows one at a time: it hides all four, then
 * shows the one checked in the radio tab bar. onCreate also starts JPush, a single AMap location
 * fix, an upgrade check and two broadcast receivers. MessageReceiver animates the tab bar on
 * scroll offsets and returns to the home tab on logout. The My tab is shown only when AppSettings
 * reports its data flag; otherwise the previous tab is checked again and a login page opens. An
 * intent extra read in onPostCreate and onNewIntent picks the tab to open.
 */
package com.veltafen.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veltafen.application.MyApplication;
import com.veltafen.broadcast.UpgradeBroadcastReceiver;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.common.StringUtils;
import com.veltafen.common.TimeUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;
import com.veltafen.upgrade.UpgradeChecker;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener{

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final String MESSAGE_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String EXTRAS_KEY = "extras";
    /**
     * Static, so it reflects the latest resume or pause of any instance and can be read without a
     * reference to the activity.
     */
    public static boolean isResumed = false;
    public static String POSITION_ACTION = "com.veltafen.meibangys.position_received_action";
    public static String OFFSET_Y_KEY = "offsetY";

    private Fragment fragments[];
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private UpgradeBroadcastReceiver upgradeReceiver;

    RadioGroup tabBar;
    ObjectAnimator hideAnimator, showAnimator;


    private long lastBackPressTime, currentTime;
    private MessageReceiver messageReceiver;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the last tab actually shown, so a refused switch to the My tab can check it again.
     */
    private int selectedTabId = R.id.radioBtnMain;

    Handler handler = new LocationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NavigationActivity.start(this);

        tabBar = (RadioGroup)this.findViewById(R.id.radioGrpBtnBar);
        tabBar.setOnCheckedChangeListener(this);
        ImageView imgView = (ImageView)this.findViewById(R.id.imgReserve);
        imgView.setOnClickListener(this);

        // TAB_SECOND + TAB_THIRD + 1 is 1 + 2 + 1 = 4 slots. The fourth, index 3, holds the My
        // fragment, which has no constant.
        fragments = new Fragment[TAB_SECOND + TAB_THIRD + 1];
        fragmentManager = getSupportFragmentManager();
        fragments[TAB_FIRST] = fragmentManager.findFragmentById(R.id.fragMain);
        fragments[TAB_SECOND] = fragmentManager.findFragmentById(R.id.fragDiscover);
        fragments[TAB_THIRD] = fragmentManager.findFragmentById(R.id.fragBenefit);
        fragments[3] = fragmentManager.findFragmentById(R.id.fragMy);

        // All four fragments come from the layout, so each is hidden before home is shown.
        // commitAllowingStateLoss does not throw if state has already been saved.
        transaction = fragmentManager.beginTransaction();
        transaction.hide(fragments[TAB_FIRST]).hide(fragments[TAB_SECOND]).hide(fragments[TAB_THIRD]).
                hide(fragments[3]);
        transaction.show(fragments[TAB_FIRST]).commitAllowingStateLoss();

        registerMessageReceiver();
        JPushInterface.init(getApplicationContext());

        //定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        // Only one fix is requested; its result arrives in onLocationChanged.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();


        tabBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnimationListener(this));

        upgradeReceiver = new UpgradeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(UpgradeChecker.ACTION_UPGRADE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // Paired with the unregister call in onDestroy.
        this.registerReceiver(upgradeReceiver, intentFilter);

        //检查升级
        UpgradeChecker upgradeChecker = new UpgradeChecker(this, true);
        upgradeChecker.checkUpgradeOnStart();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();

        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // All three actions go to the same MessageReceiver, which tells them apart by action.
        filter.addAction(MESSAGE_ACTION);
        filter.addAction(POSITION_ACTION);
        filter.addAction(BrowserActivity.ACTION_LOGOUT);
        registerReceiver(messageReceiver, filter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each change begins a new transaction because a committed one cannot be reused.
        transaction = fragmentManager.beginTransaction();
        transaction.hide(fragments[TAB_FIRST]).hide(fragments[TAB_SECOND]).hide(fragments[TAB_THIRD])
                .hide(fragments[3]);

        switch (checkedId){

            case R.id.radioBtnMain:
                transaction.show(fragments[TAB_FIRST]).commitAllowingStateLoss();
                selectedTabId = R.id.radioBtnMain;
                break;
            case R.id.radioBtnDiscover:
                transaction.show(fragments[TAB_SECOND]).commitAllowingStateLoss();
                selectedTabId = R.id.radioBtnDiscover;
                break;
            case R.id.radioBtnBenefit:
                transaction.show(fragments[TAB_THIRD]).commitAllowingStateLoss();
                selectedTabId = R.id.radioBtnBenefit;
                break;
            case R.id.radioBtnMy:

                if (!AppSettings.getInstance().getDataFlag()) {
                    // Checking the previous tab calls this method again, and that nested call
                    // commits its own transaction. The transaction begun above is never committed,
                    // so the My fragment stays hidden while the login page opens.
                    group.check(selectedTabId);
                    BrowserActivity.entryActivity(this, "", URLS.Base_URL + this.getResources().
                            getString(R.string.login));
                } else {
                    transaction.show(fragments[3]).commitAllowingStateLoss();
                    selectedTabId = R.id.radioBtnMy;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the tab bar is translated (translationY above 0), back starts hideAnimator instead
        // of counting toward exit.
        if (!hideAnimator.isRunning() && tabBar.getTranslationY() > 0){
            hideAnimator.start();
        }else{
            currentTime = TimeUtils.currentTimeMillis();
            // Two presses within 2000 ms exit. A press at 0 ms shows the toast and one at 1500 ms
            // calls super; one at 2500 ms instead shows the toast again and becomes the new
            // starting time.
            if (currentTime - lastBackPressTime > 2 * 1000) {
                lastBackPressTime = currentTime;
                AppUtils.showToastDuration(this, "再按一次退出程序", Toast.LENGTH_SHORT);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v){
        // BaseActivity's click handling runs first; only the reserve image is handled here, where
        // it opens the service page.
        super.onClick(v);
        switch (v.getId()){
            case R.id.imgReserve:
                BrowserActivity.entryActivity(this, "", URLS.Base_URL + this.getResources().getString(R.string.service));
                break;
        }
    }

    public class MessageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(MESSAGE_KEY);
                String extras = intent.getStringExtra(EXTRAS_KEY);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!StringUtils.isBlank(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
            else if (POSITION_ACTION.equals(intent.getAction())){
                int offsetY = intent.getIntExtra(OFFSET_Y_KEY, 0);
                Logger.log("onScroll", "offsetY:" + offsetY + ";tranY:" + tabBar.getTranslationY());
                // Offsets from -6 to 6 are ignored, so small scrolls do not move the bar. A larger
                // positive offset with the bar translated starts hideAnimator, and a larger
                // negative offset with the bar at 0 starts showAnimator; a running animator is not
                // restarted.
                if (offsetY > 6 && !hideAnimator.isRunning() && tabBar.getTranslationY() > 0){
                    hideAnimator.start();
                }
                else if (offsetY < -6 && !showAnimator.isRunning() && tabBar.getTranslationY() == 0){
                    showAnimator.start();
                }
            }
            else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)){
                // Checking the home button runs onCheckedChanged, which shows the home fragment
                // and resets selectedTabId.
                tabBar.check(R.id.radioBtnMain);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
                // Each non-null result goes to the handler as message 1, with the location as its
                // object.
                Message msg = handler.obtainMessage();
                msg.obj = amapLocation;
                msg.what = 1;
                handler.sendMessage(msg);
        }
    }

    final void initDefaultLocation(){
        AppSettings appSettings = AppSettings.getInstance();
        String cityName = appSettings.getCityName();
        // Fall back to a fixed default city when none is stored
        if (StringUtils.isBlank(cityName)){

            appSettings.setCityName("厦门市");
            appSettings.setCityId(1);
            appSettings.setCityCode("0592");
            appSettings.setPosLng("118.18489");
            appSettings.setPosLat("24.489307");

        } else {
            // Writing the stored name back leaves it unchanged; on either branch the broadcast
            // below is sent.
            appSettings.setCityName(cityName);
        }

        Intent intent = new Intent(MyApplication.ACTION_LOCATION_UPDATED);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        // The flag is set before super here and cleared before super in onPause, so it changes
        // before the JPush hooks run.
        isResumed = true;
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so each must be unregistered here exactly
        // once.
        unregisterReceiver(messageReceiver);
        unregisterReceiver(upgradeReceiver);
        super.onDestroy();
        if (locationClient != null){
            // The location client is released and its fields are set to null, so a later check on
            // locationClient skips it.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /** Extra of startAtTab: the tab to show (0 home, 1 discover, 2 benefit, 3 my). */
    public static final String EXTRA_TAB = "tab";

    /** Opens the main screen on the tab, closing the screens above it. */
    public static void startAtTab(android.app.Activity activity, int tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a running instance receives this intent in onNewIntent
        // instead of being recreated, and showTab picks it up there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so tabBar exists. A launch without the extra reads -1, so the home
        // tab stays.
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is passed directly because it is not stored with setIntent, so getIntent
        // still returns the first intent.
        showTab(intent);
    }

    // checking the tab's button runs the same switch as a tap (the My tab still asks for login)
    private void showTab(Intent intent) {
        int[] tabs = {R.id.radioBtnMain, R.id.radioBtnDiscover, R.id.radioBtnBenefit, R.id.radioBtnMy};
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        // Values outside 0 to 3 are ignored. For example, 1 checks radioBtnDiscover, and that
        // check runs onCheckedChanged.
        if (tab >= 0 && tab < tabs.length) {
            tabBar.check(tabs[tab]);
        }
    }
}
