/*
 * Connects to a Bluetooth body scale through the QN BLE API and shows its readings. onCreate
 * initialises the SDK, builds a QNUser from the stored login profile, and then either asks the
 * system to turn Bluetooth on (request code 1) or starts a scan. onActivityResult starts the scan
 * once the user agrees. connectDevice hands the user's id, height, gender and birthday to the API,
 * with this activity as the QNBleCallback. Those callbacks report progress in stateText and, on a
 * finished measurement, fill three summary values and one row per item. Scanning stops in onPause
 * and all connections are dropped in onDestroy.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNItemData;
import com.kitnew.ble.QNUser;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.common.StringUtils;
import com.veltafen.customView.ScanView;
import com.veltafen.entity.LoginEntity;
import com.veltafen.meibangzaixian.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 身体数据界面
 */
public class PersonDocActivity extends BaseActivity implements QNBleCallback {
    private TextView stateText;
    private TextView weightPercentText;
    private TextView waterPercentText;
    private TextView fatPercentText;
    private QNBleApi bleApi;
    private QNUser user;
    private ScanView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_doc_layout);
        // The SDK is initialised before anything else touches the API; ScaleCompleteCallback is
        // the callback handed to initSDK.
        QNApiManager.getApi(this).initSDK("YOUR_QN_APP_ID", new ScaleCompleteCallback(this));
        preInit();
        header_title.setVisibility(View.GONE);
        findViewById(R.id.incHeader).setBackgroundColor(getResources().getColor(R.color.alpha));
        stateText = (TextView) findViewById(R.id.txtvConState);
        weightPercentText = (TextView) findViewById(R.id.txtWePercent);
        waterPercentText = (TextView) findViewById(R.id.txtWaPercent);
        fatPercentText = (TextView) findViewById(R.id.txtFaPercent);
        scanView = (ScanView) findViewById(R.id.msvSran);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Set before the adapter check: onPause and onDestroy use bleApi on phones without
        // Bluetooth too.
        bleApi = QNApiManager.getApi(this);
        if (bluetoothAdapter == null) {
            AppUtils.showActivityToast(this, "当前手机不支持蓝牙");
        } else {
            // user is only built when an adapter exists, so on phones without Bluetooth it stays
            // null and connectDevice does nothing.
            user = buildUser();
            // enable() returns false when the adapter could not start turning on; the system
            // enable dialog is then shown and scanning waits for onActivityResult. When it returns
            // true, the scan starts at once unless one is already running.
            if (!bluetoothAdapter.enable()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            }else if (!bleApi.isScanning()){
                startScanning();
            }
            // The tap listener is attached only when an adapter exists.
            findViewById(R.id.txtvConState).setOnClickListener(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the enable request in onCreate; any other result code leaves the
        // screen unchanged.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                AppUtils.showActivityToast(this, "蓝牙开启");
                if (!bleApi.isScanning()){
                    startScanning();
                }
            }else if (resultCode == Activity.RESULT_CANCELED){
                AppUtils.showActivityToast(this, "蓝牙未开启");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txtvConState:
                // A tap always restarts the scan. Any running scan is stopped first, then a new
                // one starts with ScaleScanCallback rather than the ScaleDeviceScanCallback used
                // by startScanning.
                bleApi.stopScan();
                scanView.setVisibility(View.VISIBLE);
                stateText.setText("正在扫描...");
                bleApi.startLeScan(null,null,new ScaleScanCallback(this));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning is halted whenever the screen loses the foreground.
        stopScanning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleApi.disconnectAll();
    }

    public void onConnectClicked(View v) {
        stopScanning();
    }

    void stopScanning() {
        // The state text only changes when a scan was actually running, so repeated calls leave it
        // alone.
        if (bleApi.isScanning()) {
            stateText.setText("扫描停止");
            bleApi.stopScan();
        }
    }

    void startScanning() {
        // Guard so a second scan is never started on top of a running one; in that case the call
        // is only logged.
        if (bleApi.isScanning()){
            Logger.log("isScanning");
        }else {
            scanView.setVisibility(View.VISIBLE);
            stateText.setText("正在扫描...");
            bleApi.startLeScan(null, null, new ScaleDeviceScanCallback(this));
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    void connectDevice(QNBleDevice device) {
        if (user != null) {
            bleApi.connectDevice(device, user.getId(), user.getHeight(), user.getGender(),
                    user.getBirthday(), this);
        }
    }

    /**
     * Blank profile fields fall back to fixed defaults: id "hdr", height 170 and birthday
     * 1980-01-01. Gender is 0 for a female member (sex "2"), else 1.
     */
    QNUser buildUser() {
        LoginEntity loginEntity = AppSettings.getInstance().getLoginInfo();
        String user_id;
        if (StringUtils.isBlank(loginEntity.getUid())){
           user_id = "hdr";
        }else {
            user_id = loginEntity.getUid();
        }
        int height;
        if (StringUtils.isBlank(loginEntity.getHeight())){
            height = 170;
        }else {
            // A height that is not a plain integer makes parseInt throw NumberFormatException,
            // which is not caught here.
            height = Integer.parseInt(loginEntity.getHeight());
        }
        String birthday;
        if (StringUtils.isBlank(loginEntity.getBirthday())){
            birthday = "1980-01-01";
        }else {
            birthday = loginEntity.getBirthday();
        }
        // The birthday must be in yyyy-MM-dd form; if parsing fails the exception is swallowed and
        // birthDate stays null, which is then passed on to QNUser.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            birthDate = dateFormat.parse(birthday);
        }catch (Exception ex){
        }
        return new QNUser(user_id, height, "2".equals(loginEntity.getSex()) ? 0 : 1, birthDate);
    }

    /**
     * 连接开始
     *
     * @param qnBleDevice 蓝牙设备
     */
    @Override
    public void onConnectStart(QNBleDevice qnBleDevice) {
        stateText.setText("正在连接");
    }

    /**
     * 连接成功
     *
     * @param qnBleDevice 蓝牙设备
     */
    @Override
    public void onConnected(QNBleDevice qnBleDevice) {
        stateText.setText("连接成功");
    }

    /**
     * 断开连接
     *
     * @param qnBleDevice 蓝牙设备
     */
    @Override
    public void onDisconnected(QNBleDevice qnBleDevice) {
        stateText.setText("重新扫描");
    }

    /**
     * 体重变化
     *
     * @param qnBleDevice 蓝牙设备
     * @param weight      体重
     */
    @Override
    public void onUnsteadyWeight(QNBleDevice qnBleDevice, float weight) {
        // Shows the live, not yet steady weight, e.g. 62.5 is displayed as 62.5kg.
        stateText.setText(weight + "kg");
    }

    /**
     * 接受测量完成的数据
     *
     * @param qnBleDevice 蓝牙设备
     * @param listData    返回的数据
     */
    @Override
    public void onReceivedData(QNBleDevice qnBleDevice, QNData listData) {
        stateText.setText("测量完成");
        scanView.setVisibility(View.GONE);
        // Items are only shown when the data, its list and its size are all non-empty; otherwise
        // saveData is not called either.
        if (listData != null && listData.getAll() != null && listData.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout llItems = (LinearLayout)findViewById(R.id.llItems);
            for (int i = 0; i < listData.size(); i++) {
                QNItemData data = listData.getAll().get(i);
                // Types 2, 7 and 4 also update the weight, water and fat summary texts; every
                // item, these three included, still gets its own row below.
                if(data.type==2){
                    weightPercentText.setText(data.value + getUnit(data.type));
                }else if(data.type==7){
                    waterPercentText.setText(data.value + getUnit(data.type));
                }else if(data.type==4){
                    fatPercentText.setText(data.value + getUnit(data.type));
                }
                View childView = inflater.inflate(R.layout.person_doc_item,null);
                TextView nameText = (TextView)childView.findViewById(R.id.txtvName);
                nameText.setText(data.name);
                TextView valueText = (TextView)childView.findViewById(R.id.txtvValue);
                valueText.setText(data.value + getUnit(data.type));
                // Rows are appended to llItems and never removed here, so each further measurement
                // adds its rows after the previous ones.
                llItems.addView(childView);

            }
            saveData(listData);
        }
    }

    /**
     * Maps an item type to its display unit, e.g. 12 gives kcal and 4 gives %; types without a
     * case, such as 3 or 6, get an empty string.
     */
    private String getUnit(int type) {
        String unit = "";
        switch (type) {
            case 1:
                unit = "kg";
                break;
            case 2:
                unit = "kg";
                break;
            case 4:
                //脂肪率
                unit = "%";
                break;
            case 5:
                unit = "%";
                break;
            case 7:
                //水分
                unit = "%";
                break;
            case 8:
                unit = "kg";
                break;
            case 9:
                unit = "%";
                break;
            case 10:
                unit = "kg";
                break;
            case 11:
                unit = "%";
                break;
            case 12:
                unit = "kcal";
                break;
            case 14:
                unit = "%";
                break;
        }

        return unit;
    }

    /**
     * 接收到存储的数据
     *
     * @param qnBleDevice 蓝牙设备
     * @param listStoreData    存储的数据
     */
    @Override
    public void onReceivedStoreData(QNBleDevice qnBleDevice, List<QNData> listStoreData) {

    }

    @Override
    public void onCompete(int code) {

    }

    private void saveData(QNData data) {
    }

    public static void start(Activity activity){
        Intent intent = new Intent(activity,PersonDocActivity.class);
        activity.startActivity(intent);
    }


}
