// Stand-in for the board: a Bluetooth LE device played on Robolectric's Bluetooth shadows (the phone here).
// It advertises its name to scans, takes the GATT connection, keeps its own code and notifies the frames that a run hands it.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cn.altanor.bluetooth.LFBluetootService;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Board {

    private final BluetoothManager manager;
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> written = new ArrayList<>();
    private String code;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private boolean subscribed;

    /**
     * Turns the phone's Bluetooth on and puts the board in its range, advertising under name.
     */
    public Board(Context context, String name, String address, String code) {
        this.code = code;
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);

        characteristic = new BluetoothGattCharacteristic(LFBluetootService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(LFBluetootService.CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service = new BluetoothGattService(LFBluetootService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);

        // The advertisement: flags, then the complete local name. Every scan started from now on
        // hears it, and so does one already running.
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        advert.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        advert.write(name.length() + 1);
        advert.write(0x09);
        advert.write(name.getBytes(), 0, name.length());
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advert.toByteArray()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    // The phone opens a GATT connection: the board offers its service and comes up on the next turn
    // of the main thread, listed among the phone's connected GATT devices.
    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        subscribed = false;
        phone = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Link(phone));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        handler.post(() -> {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            shadowOf(gatt).notifyConnection(device.getAddress());
        });
    }

    /**
     * Notifies frame to the phone, once it has subscribed.
     */
    public void notify(byte[] frame) {
        if (!subscribed) {
            return;
        }
        characteristic.setValue(frame);
        phone.onCharacteristicChanged(gatt, characteristic, frame);
    }

    /**
     * The board drops the link, as when it is switched off.
     */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /**
     * Every command written to the board: frames (0xFE first) in hex, such as FE0E000DEF, the
     * others as text, such as CODE=123456.
     */
    public List<String> written() {
        return written;
    }

    private void take(byte[] command) {
        String text = new String(command);
        if ((command[0] & 0xFF) == 0xFE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : command) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            text = hex.toString();
        }
        written.add(text);
        if (text.startsWith("CODE=")) {
            final String answer = text.substring(5).equals(code) ? LFBluetootService.CODE_OK : LFBluetootService.CODE_WRONG;
            handler.post(() -> notify(answer.getBytes()));
        } else if (text.startsWith("SC+")) {
            code = text.substring(3);
        }
    }

    // The board's side of the link: sees what the phone writes, then tells the phone as a GATT server would.
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                subscribed = false;
                // The shadow keeps no way to drop one device: the phone lists no connected GATT devices.
                ShadowBluetoothManager.reset();
            }
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            subscribed = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicWrite(gatt, characteristic, status);
            take(characteristic.getValue());
        }
    }
}
