/*
 * Wraps the platform Bluetooth LE API in a process-wide singleton built on the application
 * context. startScan fills the shared MyBluetoothAdapter from scan results. connect opens a GATT
 * link, after which the callback discovers services, turns on notifications and broadcasts a
 * request for the code. Writes only reach the board once that chain has found the characteristic.
 * Each step and each incoming frame is announced with a broadcast Intent: exact CODE=OK and
 * CODE=ERROR frames get their own actions, and any other frame carries its bytes as an extra.
 */
package com.cn.altanor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.altanor.MyApplication;
import com.cn.altanor.adapter.MyBluetoothAdapter;

import java.util.UUID;

/**
 * The app's one link to the board over Bluetooth LE: scans for boards, keeps a GATT connection to
 * one of them, writes its commands and broadcasts what it notifies.
 */
public class LFBluetootService {

    private static final String TAG = "LFBluetootService";

    // The board: one service with one characteristic; commands are written to it and the board's
    // frames come as its notifications, switched on through its configuration descriptor.
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it tells the board to send notifications.
     */
    public static final UUID CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // The board's answers to CODE=<code>.
    public static final String CODE_OK = "CODE=OK";
    public static final String CODE_WRONG = "CODE=ERROR";

    /**
     * A receiver must filter on these exact action strings to get the broadcasts below.
     */
    private static final String ACTION_START_SCAN = "LFBluetootService.ACTION_START_SCAN";
    private static final String ACTION_GATT_CONNECTED = "LFBluetootService.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "LFBluetootService.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_BLE_REQUEST_PASSWORD = "LFBluetootService.ACTION_BLE_REQUEST_PASSWORD";
    private static final String ACTION_BLE_REQUEST_PASSWORD_AGAIN = "LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    private static final String ACTION_BLE_CODE_OK = "LFBluetootService.ACTION_BLE_CODE_OK";
    private static final String ACTION_DATA_AVAILABLE = "LFBluetootService.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "LFBluetootService.EXTRA_DATA";

    /**
     * Created on the first getInstent call. MyApplication.onCreate must have run by then, because
     * its instance supplies the context.
     */
    private static LFBluetootService instent;

    public BluetoothManager bluetoothManager;
    public String password;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Owned here and handed out by getBleDevicesAdapter, so the scan list outlives any screen that
     * shows it.
     */
    private MyBluetoothAdapter bleDevicesAdapter = new MyBluetoothAdapter();
    /**
     * Tracks only scans this class started, and prevents the same callback from being started
     * twice.
     */
    private boolean scanning;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic characteristic;
    private String connectedAddress;

    public static LFBluetootService getInstent() {
        if (instent == null) {
            instent = new LFBluetootService(MyApplication.getInstance());
        }
        return instent;
    }

    private LFBluetootService(Context context) {
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public MyBluetoothAdapter getBleDevicesAdapter() {
        return bleDevicesAdapter;
    }

    /**
     * Does nothing while Bluetooth is off, as there is no scanner then.
     */
    public void startScan() {
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanning || scanner == null) {
            return;
        }
        scanning = true;
        context.sendBroadcast(new Intent(ACTION_START_SCAN));
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        // Cleared even when no scanner exists, for example after Bluetooth was switched off, so a
        // later startScan is not blocked.
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The same device repeats in scan results. addDevice keeps one row per address, and
            // the refresh redraws the whole list.
            bleDevicesAdapter.addDevice(result.getDevice());
            bleDevicesAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Drops the board connected before, if any; the scan stops, as Android asks before connecting.
     */
    public void connect(String address) {
        stopScan();
        if (bluetoothGatt != null) {
            // The old gatt's disconnect callback still arrives later; onConnectionStateChange
            // ignores it because bluetoothGatt no longer refers to it.
            bluetoothGatt.disconnect();
        }
        // autoConnect false asks for a direct connection now, rather than waiting in the
        // background for the device to appear.
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
    }

    public void disconnect(String address) {
        // Only the current connection is dropped; an address that does not match it is ignored.
        if (bluetoothGatt != null && bluetoothGatt.getDevice().getAddress().equals(address)) {
            bluetoothGatt.disconnect();
        }
    }

    public String getConnectedAddress() {
        return connectedAddress;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedAddress = gatt.getDevice().getAddress();
                // Shared with the device list, so the row for this address binds as connected.
                bleDevicesAdapter.currentDeviceAddress = connectedAddress;
                broadcast(ACTION_GATT_CONNECTED);
                // Discovery must finish before the characteristic can be looked up;
                // onServicesDiscovered continues the chain.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // close releases the client, and a later connect makes a fresh gatt.
                gatt.close();
                // A gatt replaced by a newer connect has nothing more to report.
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                    characteristic = null;
                    connectedAddress = null;
                    broadcast(ACTION_GATT_DISCONNECTED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Announced even for devices that turn out to lack the service.
            broadcast(ACTION_GATT_SERVICES_DISCOVERED);
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service == null) {
                Log.e(TAG, "not a board: " + gatt.getDevice().getAddress());
                return;
            }
            characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            // Both steps are needed: this call enables local delivery of notifications, and the
            // descriptor write asks the board to send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CONFIG_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        // Notifications are on: the board now wants its code.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            broadcast(ACTION_BLE_REQUEST_PASSWORD);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // Decoded with the platform default charset and compared as a whole, so a code answer
            // split across notifications, or with extra bytes, falls through to the data branch.
            String text = new String(data);
            if (CODE_OK.equals(text)) {
                broadcast(ACTION_BLE_CODE_OK);
            } else if (CODE_WRONG.equals(text)) {
                broadcast(ACTION_BLE_REQUEST_PASSWORD_AGAIN);
            } else {
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                // Receivers get the raw bytes, not the decoded text.
                intent.putExtra(EXTRA_DATA, data);
                context.sendBroadcast(intent);
            }
        }
    };

    private void broadcast(String action) {
        Log.d(TAG, action);
        context.sendBroadcast(new Intent(action));
    }

    /**
     * "FE0E000DEF" is written as the bytes FE 0E 00 0D EF.
     */
    public void sendHexString(String hex) {
        // Two hex digits make one byte, and an odd trailing digit is ignored, so "ABC" gives one
        // byte. Each pair is parsed in base 16: "EF" becomes 239, which casts to the byte -17. A
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        write(bytes);
    }

    public void sendString(String text) {
        // Encoded with the platform default charset.
        write(text.getBytes());
    }

    // Nothing is written until a board's characteristic has been found.
    private void write(byte[] bytes) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        // The value is stored on the shared characteristic object, so it is set immediately before
        // the write that sends it.
        characteristic.setValue(bytes);
        bluetoothGatt.writeCharacteristic(characteristic);
    }
}
