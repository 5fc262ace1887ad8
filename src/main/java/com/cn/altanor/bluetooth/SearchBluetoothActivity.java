/*
 * Drives a Bluetooth LE device-search screen and the password step that follows connecting.
 * initData checks GPS, asks for location permissions, and verifies BLE support and an adapter. It
 * then gets the LFBluetootService singleton, registers mReceiver for the service's broadcast
 * actions, binds the service's device list to the RecyclerView and starts a scan. Tapping a row
 * asks the service to connect. The receiver reacts to the service's broadcasts: it refreshes the
 * list on connect, disconnect or data, opens the password dialog when asked, and moves to
 * MainActivity once the code is accepted. The dialog's confirm button sends "CODE=" plus the
 * entered PIN through the same service.
 */
package com.cn.altanor.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.adapter.MyBluetoothAdapter;
import com.cn.altanor.main.MainActivity;
import com.cn.altanor.utils.baseUtils.BaseActivity;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;

public class SearchBluetoothActivity extends BaseActivity implements MyBluetoothAdapter.onItemClickListener {

    private static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 123;
    /**
     * Request code passed with the system prompt that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    @BindView(R.id.top_action_back)
    ImageView topActionBack;
    @BindView(R.id.top_action_title)
    TextView topActionTitle;
    @BindView(R.id.top_action_search)
    ImageView topActionSearch;
    @BindView(R.id.search_bluetooth_recycleview)
    RecyclerView searchBluetoothRecycleview;

    /**
     * Assigned in initData only after the BLE feature check passes; onClick reads it, so it stays
     * null on a phone without BLE or an adapter, where the activity finishes instead.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Taken from the service rather than built here, so the receiver's refreshes and onItemClick
     * act on the device list the service fills while scanning.
     */
    private MyBluetoothAdapter adapter;

    private static final String TAG = "SearchBluetoothActivity";


    /**
     * Shared service singleton; it is non-null only if initData reached the branch that registers
     * mReceiver, which onDestroy relies on.
     */
    private LFBluetootService lfBluetootService ;

    private Animation animation;
    private EditText passwordText;

    /**
     * Runs its steps in order: GPS dialog, permission request, BLE check, then receiver, list and
     * scan. The dialog and permission request are asynchronous, so the scan starts without waiting
     * for the user's answers.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initData() {


        topActionTitle.setText(R.string.blue_searching);

        topActionSearch.setImageResource(R.mipmap.search_bluetooth_top_search);

        initGPS();

        // Runtime permissions exist only from API 23; request code 18 is the one
        // onRequestPermissionsResult switches on.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.i("onRequesultSDK_INT", "onRequestPermissionsResult");
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_NETWORK_STATE
                }, 18);
            }
        }


        // finish() does not return from this method, so the else branches keep later steps from
        // touching a missing adapter or service.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        } else {

            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                finish();
            } else {

                lfBluetootService = LFBluetootService.getInstent();

                passwordText = new EditText(this);

                // onReceive matches actions with equals, so these strings must be exactly the ones
                // the service broadcasts. Bond-state, START_SCAN and SERVICES_DISCOVERED
                // broadcasts are delivered but match no branch in onReceive.
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

                //添加监听
                filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
                filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
                filter.addAction("LFBluetootService.ACTION_START_SCAN");
                filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
                filter.addAction("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD");
                filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
                filter.addAction("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN");
                filter.addAction("LFBluetootService.ACTION_BLE_CODE_OK");
                this.registerReceiver(mReceiver, filter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                searchBluetoothRecycleview.setLayoutManager(layoutManager);

                // The enable prompt returns at once; startScan below still runs while the user
                // decides.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }


                // Only when no adapter is bound yet: the service's adapter gets this activity as
                // context, is passed the currently GATT-connected devices through clearButDevices,
                // is attached to the list, and gets this activity as its item-click listener.
                if (adapter == null) {
                    adapter = lfBluetootService.getBleDevicesAdapter();
                    adapter.setContext(this);
                    Log.i(TAG, "adapter---size----" + adapter.getItemCount());

                    adapter.clearButDevices(lfBluetootService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));

                    searchBluetoothRecycleview.setAdapter(adapter);

                    adapter.addItemClickListener(this);
                }
                lfBluetootService.startScan();
            }

        }

    }

    private int REQUEST_PERMISSION_BT = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 18 is handled, and a grant changes nothing here.
        switch (requestCode) {
            case 18:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;

        }
    }


    /**
     * Shows a prompt only when the GPS provider is off. OK opens the system location settings with
     * request code 0, and the neutral button just dismisses. The call does not block, so initData
     * continues past it at once.
     */
    private void initGPS() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!(alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.open_gps);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {// 设置确定按钮

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);

                }
            });
            dialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }


    public void checkPermission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData registers the receiver only on a phone with Bluetooth LE, once it has the service.
        if (lfBluetootService != null) {
            this.unregisterReceiver(mReceiver);
        }

    }

    @Override
    protected void initEvent() {
        // Loaded once and kept in the field so onClick can restart the same spin after clearing
        // it.
        animation = AnimationUtils.loadAnimation(SearchBluetoothActivity.this, R.anim.spin);

        topActionSearch.startAnimation(animation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_bluetooth;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @OnClick({R.id.top_action_back, R.id.top_action_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.top_action_search:

                if (bluetoothAdapter.isEnabled()) {
                    if (lfBluetootService.isScanning()) {
                        lfBluetootService.stopScan();
                        topActionSearch.clearAnimation();
                    } else {

                        topActionSearch.startAnimation(animation);
                        lfBluetootService.startScan();
                    }
                } else {
                    Toast.makeText(this, R.string.label_warning_turn_on_bluetooth, Toast.LENGTH_SHORT)
                            .show();
                }
                break;

        }
    }


    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if ("LFBluetootService.ACTION_GATT_CONNECTED"
                    .equals(action)) {//Gatt已连接

                adapter.notifyDataSetChanged();

            } else if ("LFBluetootService.ACTION_BLE_CODE_OK".equals(action)) {
                Toast.makeText(context, "Connection successful...", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, MainActivity.class));
                finish();


            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {//gatt断开连接
                Toast.makeText(context, "disconnect..", Toast.LENGTH_SHORT).show();
                // Clearing currentDeviceAddress before the refresh keeps the list from marking any
                // row as the connected device.
                adapter.currentDeviceAddress = null;
                adapter.notifyDataSetChanged();

            } else if ("LFBluetootService.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                // Re-syncs the list with the devices the service's BluetoothManager reports as
                // GATT-connected, then redraws.
                adapter.clearButDevices(lfBluetootService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
                adapter.notifyDataSetChanged();
            } else if ("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD"
                    .equals(action)) {
                //弹出密码输入框，输入密码
                requestPassword(true);


                //第一次连接时，设置为true
                MyPrefence.getMyPref(SearchBluetoothActivity.this).edit()
                        .putBoolean("isFirstConnect", true).commit();

            } else if ("LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN"
                    .equals(action)) {
                //密码不对
                Toast.makeText(SearchBluetoothActivity.this, getString(R.string.bluetooth_alert_connect_error1_message), Toast.LENGTH_SHORT).show();
                //弹出密码输入框，输入密码
                requestPassword(true);


                //第一次连接时，设置为true
                MyPrefence.getMyPref(SearchBluetoothActivity.this).edit()
                        .putBoolean("isFirstConnect", true).commit();
            }

        }
    };

    /**
     * Reassigned on every requestPassword call, which first dismisses the one before. The cancel
     * and confirm listeners read this field when clicked, so they act on the dialog shown.
     */
    private AlertDialog dialog;

    /**
     * Enforced by a LengthFilter, so typing stops at six characters rather than being rejected on
     * confirm.
     */
    private static final int MAX_PASSWORD_LENGTH = 6;

    /**
     * Builds a full-screen password dialog that touching outside cannot close, after dismissing
     * any earlier one. Its buttons decide what happens next: cancel disconnects, and confirm sends
     * the code. The isFirstTime argument is not read.
     */
    public void requestPassword(boolean isFirstTime) {

        if (dialog != null) {
            dialog.dismiss();
        }

        View dialogView = View.inflate(this, R.layout.pwd_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myStyle);

        builder.setView(dialogView);
        dialog = builder.create();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Zero offset and MATCH_PARENT in both directions make the dialog cover the whole window;
        // onWindowAttributesChanged applies them before show.
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.onWindowAttributesChanged(lp);
        dialog.show();

        final EditText pwd_num = (EditText) dialogView.findViewById(R.id.age_num);

        pwd_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PASSWORD_LENGTH)});

        View cancel = dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling drops the connection the service reports as current before closing
                // the dialog.
                lfBluetootService.disconnect(lfBluetootService.getConnectedAddress());
                dialog.dismiss();

            }
        });


        View confirm = dialogView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinCode = pwd_num
                        .getText().toString();
                // On empty input the dialog stays open so the user can type again. The toast
                // appends pinCode, which is empty here.
                if (TextUtils.isEmpty(pinCode)) {
                    Toast.makeText(getApplicationContext(), "password can not be empty."
                            + pinCode, Toast.LENGTH_LONG).show();



                } else {
                    // Stores the PIN on the service, then sends it with a prefix: PIN 123456 goes
                    // out as "CODE=123456".
                    LFBluetootService.getInstent().password = pinCode;

                    LFBluetootService.getInstent().sendString("CODE=" + pinCode);
                    dialog.dismiss();

                }
            }
        });

        View reset_pwd = dialogView.findViewById(R.id.reset_password);
        reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * A null device at the tapped position removes that row and redraws. Otherwise the service is
     * asked to connect to the device's address.
     */
    @Override
    public void onItemClick(int position, View view) {
        BluetoothDevice device = adapter.getDevice(position);
        if (device == null) {
            adapter.removeDevice(position);
            adapter.notifyDataSetChanged();
        } else {
            Log.i(TAG, "select " + device.getAddress() + device.getName());
            // Both branches call connect with the same address; only the log line differs by
            // whether it matches the service's connected address.
            if (!device.getAddress().equals(lfBluetootService.getConnectedAddress())) {
                Log.d(TAG, "selecting " + device.getAddress() + device.getName());
                lfBluetootService.connect(device.getAddress());
            } else {
                Log.e(TAG, "select a connected device " + device.getAddress() + device.getName());
                lfBluetootService.connect(device.getAddress());
            }
        }
    }

}
