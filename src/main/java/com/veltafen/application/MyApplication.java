/*
 * Sets up process-wide state at startup. It stores the application context for static access and
 * registers a CityUpdateReceiver for city-change broadcasts. It also initialises the push,
 * social-platform, WeChat and RongIM SDKs and prepares the local city database. The database file
 * is copied from a raw resource when absent; only then does checkCityUpdate query it to decide
 * whether to download a fresh city list, which CityListCallback writes back through getDbHelper.
 * refreshCityId turns the saved city code into a database id in AppSettings.
 */
package com.veltafen.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;

import cn.jpush.android.api.JPushInterface;

import com.veltafen.citydb.CityDao;
import com.veltafen.common.AppSettings;
import com.veltafen.common.DateUtils;
import com.veltafen.common.Logger;
import com.veltafen.common.NetworkUtils;
import com.veltafen.common.StringUtils;
import com.veltafen.entity.CityEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;
import com.veltafen.network.RestClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import retrofit2.Call;

/**
 * @ClassName: MyApplication
 * @Description: called at launching
 */
public class MyApplication extends Application {
    /**
     * Created lazily by getDbHelper and then reused; reach it through getDbHelper rather than this
     * field.
     */
    private CityDao dbHelper;
    public static IWXAPI wxApi;
    /**
     * Built during field initialisation with this application, so the receiver can call
     * refreshCityId on it.
     */
    private BroadcastReceiver receiver = new CityUpdateReceiver(this);
    public static String cityUpdateAction = "";
    public static final String ACTION_CITY_CHANGED = "com.veltafen.meibangzaixian.ACTION_CITY_CHANGED";
    // The city label receiver (MainFragment's filter, CouponReceiver's check) must see every city
    // change, so these names all carry the one city-change action.
    public static final String ACTION_LOCATION_UPDATED = ACTION_CITY_CHANGED;
    public static final String ACTION_DATA_CHANGED = ACTION_CITY_CHANGED;
    public static final String POSITION_ACTION = ACTION_CITY_CHANGED;
    /**
     * Set at the start of onCreate; getAppContext and getInstance return null before that.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(cityUpdateAction);
        intentFilter.addAction(ACTION_CITY_CHANGED);
        // Registered on the application context rather than on an activity, so it is not tied to
        // any screen's lifecycle.
        getApplicationContext().registerReceiver(receiver, intentFilter);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // copyDatabase must run before checkCityUpdate, which queries the city table through
        // getDbHelper.
        copyDatabase();
        checkCityUpdate();

        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "");
        PlatformConfig.setQQZone("", "");

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "");
        wxApi.registerApp("");

        /**
         * IMKit SDK调用第一步 初始化
         */
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))
                || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
            // Runs only in the app's main process or the io.rong.push process; when getProcessName
            // returns null, neither equals test matches.
            RongIM.init(this);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getInstance() {
        return appContext;
    }

    private void copyDatabase() {
        try {

            InputStream is = this.getResources().openRawResource(R.raw.ysmb);
            File file = getDatabasePath("ysmb.db").getParentFile();
            // Creates the databases folder when missing, since FileOutputStream cannot create
            // parent directories.
            if (!file.exists()) {
                file.mkdir();
            }
            file = getDatabasePath("ysmb.db");
            // An existing file is left untouched, so the raw copy happens only while no database
            // file exists and later downloaded cities are kept.
            if (!file.exists()) {
                Logger.info("Init DB;" + file.getAbsolutePath());
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, which ends the copy loop.
                while ((count = is.read(buffer)) >= 0) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
            } else {
                Logger.info("DB exists" + file.length());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkCityUpdate() {
        Cursor cursor = getDbHelper().findByState(1);
        boolean isConnected = NetworkUtils.isNetworkAvailable(MyApplication.this)
                || NetworkUtils.isNetworkConnected(MyApplication.this);
        // A non-empty state-1 result or no network leads to the date check; an empty result while
        // online fetches at once.
        if (cursor.moveToFirst() || !isConnected) {
            cursor.close();
            String updateTime = AppSettings.getInstance().getUpdateTime();
            Date date = new Date();
            if (updateTime == null) {
                updateTime = DateUtils.formatDate("", date);
                AppSettings.getInstance().setUpdateTime(updateTime);
            }
            String now = DateUtils.formatDate("", date);
            // Compares the formatted strings lexically; with no saved time, both strings equal
            // now, so the fetch runs whenever the device is online.
            if ((now.compareTo(updateTime) >= 0) && isConnected) {
                this.fetchCityList();
            }

        } else {
            cursor.close();
            this.fetchCityList();
        }
    }

    private void fetchCityList() {

        // enqueue is asynchronous; CityListCallback handles the answer once the request completes.
        Call<ReceiveDataWrapper.CityListResponse> call = RestClient.api().getCityInfo(1, "");
        call.enqueue(new CityListCallback(MyApplication.this));
    }

    final void refreshCityId() {
        AppSettings sp = AppSettings.getInstance();
        String code = sp.getCityCode();
        // Stays 0 when the code is blank or matches no row, and that 0 is then saved as the city
        // id.
        int cityId = 0;
        if (StringUtils.isNotBlank(code)) {
            Cursor cursor = getDbHelper().findByCode(code);
            if (cursor.moveToFirst()) {
                cityId = cursor.getInt(cursor.getColumnIndex(CityEntity.ID));
            }
        }
        sp.setCityId(cityId);
    }

    final CityDao getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new CityDao(this.getApplicationContext());
        }
        return this.dbHelper;
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the listed process whose pid matches this one, or null if none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /** Folder under external storage where picked and cropped images are kept. */
    public static String TEMP_FILE_PATH = "/veltafen/temp";

    /** The main screen's tab to show next (other-version screens set it before going back). */
    public static int tab_index;

    /** Server time in seconds of the last api answer that carries it; 0 while unknown. */
    public static long now;
}
