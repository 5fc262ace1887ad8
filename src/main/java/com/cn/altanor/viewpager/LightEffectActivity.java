/*
 * Runs a light-effects screen with an on/off switch and four mode buttons, each sending a fixed
 * hex command through the LFBluetootService singleton. A broadcast receiver, registered from
 * initData and unregistered in onDestroy, tracks the link in isConnect and parses six-byte data
 * frames. A frame with command byte 0xC7 sets the switch and isStart without firing the switch
 * listener. Mode buttons highlight their view through mHandler only while isConnect and isStart
 * are both true. Toggling the switch flips isStart and sends the matching command, so isStart must
 * stay in step with the state the device reports.
 */
package com.cn.altanor.viewpager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.LFBluetootService;
import com.cn.altanor.utils.baseUtils.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

public class LightEffectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "CheckInfoActivity";
    /**
     * D is the constant true, so every log call guarded by if (D) below always runs.
     */
    private static final boolean D = true;
    @BindView(R.id.top_action_back)
    ImageView topActionBack;
    @BindView(R.id.top_action_search)
    ImageView topActionSearch;
    @BindView(R.id.top_action_title)
    TextView topActionTitle;
    @BindView(R.id.mode_1)
    TextView mode1;
    @BindView(R.id.mode_2)
    TextView mode2;
    @BindView(R.id.mode_3)
    TextView mode3;
    @BindView(R.id.mode_4)
    TextView mode4;
    @BindView(R.id.light_effect)
    SwitchButton lightEffect;

    /**
     * Holds the most recent command string, and each path that sets it sends it on the next line.
     */
    private String sendCode;
    /**
     * Set true on bonding, on the connected broadcast and on any incoming data, and false on
     * losing the bond or on disconnect.
     */
    private boolean isConnect = false;
    /**
     * Written both by parsed 0xC7 frames and by onCheckedChanged, and it decides which command the
     * next toggle sends.
     */
    private boolean isStart;

    /**
     * Built while the activity's fields are set up on the main thread, so messages run there; what
     * values 1 to 4 select that mode view and clear the other three, 5 clears all four, and any
     * other value changes nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mode1.setSelected(true);
                    mode2.setSelected(false);
                    mode3.setSelected(false);
                    mode4.setSelected(false);
                    break;
                case 2:
                    mode1.setSelected(false);
                    mode2.setSelected(true);
                    mode3.setSelected(false);
                    mode4.setSelected(false);
                    break;
                case 3:
                    mode1.setSelected(false);
                    mode2.setSelected(false);
                    mode3.setSelected(true);
                    mode4.setSelected(false);
                    break;
                case 4:
                    mode1.setSelected(false);
                    mode2.setSelected(false);
                    mode3.setSelected(false);
                    mode4.setSelected(true);
                    break;
                // Case 5 falls through into default, which only breaks, so clearing all four is
                // its whole effect.
                case 5:
                    mode1.setSelected(false);
                    mode2.setSelected(false);
                    mode3.setSelected(false);
                    mode4.setSelected(false);
                default:
                    break;
            }

            return false;
        }
    });


    @Override
    protected void initData() {
        topActionSearch.setVisibility(View.INVISIBLE);
        topActionTitle.setText("Light Effects");
        registerBoardcast();
    }

    @Override
    protected void initEvent() {
        lightEffect.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_effect;
    }

    private void registerBoardcast() {
        /**注册蓝牙相关的广播接收器**/
        final IntentFilter filter = new IntentFilter();

        // The four service actions are matched by literal strings, so they must equal the strings
        // the service broadcasts, or the receiver never sees them.
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");

        this.registerReceiver(mReceiver, filter);
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            /** 蓝牙绑定状态发生改变 **/
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which matches no case and leaves isConnect unchanged.
                final int state = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDED:
                        if (D)
                            Log.e(TAG, "BluetoothDevice bonded");
                        isConnect = true;
                        break;
                    // The bonding state is only logged and leaves isConnect as it was.
                    case BluetoothDevice.BOND_BONDING:
                        if (D)
                            Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        if (D)
                            Log.e(TAG, "BluetoothDevice not bonded");
                        isConnect = false;
                        break;
                }
            } else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");

                isConnect = true;

            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                isConnect = false;
            } else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                if (D)
                    Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
            } else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                }
                if (D) {
                    Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                }

                Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                byte[] rawValue = intent
                        .getByteArrayExtra("LFBluetootService.EXTRA_DATA");

                Log.i("LFBluetooth_rawValue=", rawValue + "");

                // Arriving data counts as connected even when no connected broadcast came first.
                isConnect = true;

                // A frame is 6 bytes with 0xFE first and 0xEF last; byte 1 is the command and
                // bytes 2 and 3 the payload, and byte 4 is not read; masking with 0xff turns a
                // signed byte into 0 to 255, e.g. byte -2 becomes 254 (0xFE), so the comparisons
                // work.
                if (rawValue.length == 6 && (rawValue[0] & 0xff) == 0xFE && (rawValue[5] & 0xff) == 0xEF) {
                    int c = rawValue[1] & 0xff;
                    int h = rawValue[2] & 0xff;
                    int l = rawValue[3] & 0xff;
                    // Padding keeps each byte at two hex digits so str always has four, e.g. h =
                    // 0x5 gives "05" rather than "5".
                    String strH = Integer.toHexString(h);
                    if (strH.length() < 2) {
                        strH = "0" + strH;
                    }
                    String strL = Integer.toHexString(l);
                    if (strL.length() < 2) {
                        strL = "0" + strL;
                    }

                    switch (c) {
                        case 0xc7:
                            // Example: h = 0x12 and l = 0x40 give str "1240", c7Str "124" and c74
                            // "0".
                            String str = strH + strL;
                            // first three hex digits hold the status bits, the fourth one is read separately
                            String c7Str = str.substring(0, 3);
                            String c74 = str.substring(3, 4);
                            // For "124" this yields "000100100100", 12 characters, so index 9
                            // below is always present.
                            String binaryString = hexString2binaryString(c7Str);
                            Log.i("c7Str", c7Str + "");
                            Log.i("c74", c74 + "");

                            // Index 9 is the second-highest bit of the third hex digit, which is
                            // bit 0x40 of l; in the example "000100100100" it is '1', so the
                            // switch is shown on.
                            if (binaryString.substring(9, 10).equals("1")) {
                                // The reported state is shown without firing the change listener,
                                // which would send it back to the board.
                                lightEffect.setCheckedNoEvent(true);
                                isStart = true;
                            } else {
                                lightEffect.setCheckedNoEvent(false);
                                isStart = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Pairs with the registration made from initData, so the receiver stops getting broadcasts
     * once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Turns each hex digit into exactly four binary digits by prefixing "0000" and keeping the
     * last four, e.g. "a" becomes 1010 and "3" becomes 0011; input shorter than three characters
     * returns null, and a non-hex character makes parseInt throw NumberFormatException.
     */
    public String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() < 3) {
            Log.v(TAG, "hexString = " + hexString);
            return null;
        }
        StringBuffer bString = new StringBuffer();
        for (int i = 0; i < hexString.length(); i++) {
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(
                    hexString.substring(i, i + 1), 16));
            bString.append(tmp.substring(tmp.length() - 4));
        }
        return bString.toString();
    }

    /**
     * Each mode command is sent whatever the link state, while the highlight is queued on mHandler
     * only when connected and started, so it is drawn after this click returns.
     */
    @OnClick({R.id.mode_1, R.id.mode_2, R.id.mode_3, R.id.mode_4, R.id.top_action_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_1:
                sendCode = "FEF90109EF";
                LFBluetootService.getInstent().sendHexString(sendCode);
                if (isConnect && isStart) {
                    mHandler.sendEmptyMessage(1);
                }
                break;
            case R.id.mode_2:
                sendCode = "FEF90209EF";
                LFBluetootService.getInstent().sendHexString(sendCode);
                if (isConnect && isStart) {
                    mHandler.sendEmptyMessage(2);
                }
                break;
            case R.id.mode_3:
                sendCode = "FEF90308EF";
                LFBluetootService.getInstent().sendHexString(sendCode);
                if (isConnect && isStart) {
                    mHandler.sendEmptyMessage(3);
                }
                break;
            case R.id.mode_4:
                sendCode = "FEF90409EF";
                LFBluetootService.getInstent().sendHexString(sendCode);
                if (isConnect && isStart) {
                    mHandler.sendEmptyMessage(4);
                }
                break;
            case R.id.top_action_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The branch follows isStart rather than isChecked, so on and off stay matched to the last
        // known state; when isStart is true the first command is sent and isStart becomes false,
        // otherwise the second is sent and isStart becomes true.
        if (isStart) {
            sendCode = "FEF5000AEF";
            LFBluetootService.getInstent().sendHexString(sendCode);
            isStart = false;
        } else {
            sendCode = "FEF50109EF";
            LFBluetootService.getInstent().sendHexString(sendCode);
            isStart = true;
        }
    }
}
