/*
 * Shows values read from a Bluetooth link and sends toggle commands back over it. A broadcast
 * receiver is registered in onActivityCreated and unregistered in onDestroyView. It handles bond
 * and GATT actions, updates the connection label, and parses six-byte frames from
 * ACTION_DATA_AVAILABLE into a percentage, speed readouts and toggle states. onResume reads the
 * "per" preference to set the factor num, which the frame handlers multiply speeds by, so a unit
 * change takes effect on the next resume. Taps on the standby and light views send fixed hex
 * strings through LFBluetootService.getInstent() and flip the isStart and main_light flags, which
 * incoming status frames also overwrite.
 */
package com.cn.altanor.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.bluetooth.LFBluetootService;
import com.cn.altanor.bluetooth.SearchBluetoothActivity;
import com.cn.altanor.customeview.RoundProgressBar;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;

public class FirstHomeFragment extends Fragment {
    private static final String TAG = "CheckInfoActivity";
    private static final boolean D = true;
    @BindView(R.id.main_speed_km_num)
    TextView main_speed_km_num;
    @BindView(R.id.main_speed_mile_num)
    TextView main_speed_mile_num;
    @BindView(R.id.main_speed_mile)
    TextView mainSpeedMile;
    @BindView(R.id.main_power_zero)
    ImageView mainPowerZero;
    @BindView(R.id.main_mph)
    TextView mainMph;
    @BindView(R.id.main_power_num)
    TextView mainPowerNum;
    @BindView(R.id.main_connecting)
    TextView mainConnecting;
    @BindView(R.id.main_light)
    TextView mainLight;
    @BindView(R.id.main_standby_on)
    TextView mainStandbyOn;
    @BindView(R.id.add_swag)
    RelativeLayout add_swag;

    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;

    /**
     * Cached "per" preference: true selects the km label and factor 1.0, false selects the mile
     * label and factor 0.6215; the 0xC3 handler reads it again to pick which label to show.
     */
    private boolean per;
    /**
     * Multiplier applied to displayed speed values; it starts at 1 and is set again on every
     * onResume.
     */
    private double num=1;
    private String sendCode;
    /**
     * Standby flag: set from the low nibble of 0xC7 frames, cleared on GATT disconnect, and
     * flipped by each standby tap to choose which command goes out next.
     */
    private boolean isStart;
    /**
     * Cleared when the bond state drops to BOND_NONE; no other branch sets it here.
     */
    private boolean isConnect = false;
    /**
     * Light flag: set from bit 0x20 of the low data byte in 0xC7 frames and flipped by each light
     * tap.
     */
    private boolean main_light;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.main_view_pager_tab1, container, false);
        // Binding must follow inflation; until then every @BindView field is null and the
        // receiver's view updates would fail.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here, after onCreateView, means the bound views already exist when the first
        // broadcast arrives.
        registerBoardcast();
    }

    private void registerBoardcast() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // These actions are matched as literal strings, so they must equal exactly what the
        // broadcasting service sends.
        filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        getActivity().registerReceiver(mReceiver, filter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view stops broadcasts from reaching views that no longer
        // exist; onActivityCreated registers again when the view is rebuilt.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with per false, num becomes 0.6215 and only the mile label shows, so a raw
        // speed of 10.0 is shown as 6.2.
        per = MyPrefence.getMyPref(getActivity()).getBoolean("per", false);
        if(per) {
            main_speed_km_num.setVisibility(View.VISIBLE);
            main_speed_mile_num.setVisibility(View.GONE);
            num=1.0;
        }  else {
            main_speed_mile_num.setVisibility(View.VISIBLE);
            main_speed_km_num.setVisibility(View.GONE);
            num=0.6215;
        }
    }

    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("mReceiver_action=", action);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which falls to the default case and is ignored.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (state) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        isConnect = false;
                        break;
                    default:
                        break;
                }
            } else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
                mainConnecting.setSelected(true);
                mainConnecting.setText("Connected");
            } else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                // Clearing isStart makes the next standby tap send the second command string.
                isStart = false;
                mainConnecting.setSelected(false);
                mainConnecting.setText("Disconnect");
            } else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
            } else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                final byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
                Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
                Log.i("rawValue_length=", String.valueOf(rawValue.length));
                // Every data broadcast also sets the label to Connected, so it reads correctly
                // even when GATT_CONNECTED was not received.
                mainConnecting.setSelected(true);
                mainConnecting.setText("Connected");
                // Frames are accepted only when they are six bytes long, start with 254 and end
                // with 239; anything else is dropped silently, and byte 4 is never read.
                if (rawValue.length==6) {
                    // Masking with 0xFF turns Java's signed byte into 0..255, so 0xFE compares as
                    // 254 rather than -2.
                    int frameStart = rawValue[0] & 0xFF;
                    int frameEnd =rawValue[5] & 0xFF;
                    if (frameStart == 254 && frameEnd == 239) {
                        int command = rawValue[1] & 0xFF;//功能码
                        int valueHigh = rawValue[2] & 0xFF;//数据高位
                        int valueLow = rawValue[3] & 0xFF;//数据低位

                        String hexHigh = Integer.toHexString(valueHigh);
                        Log.i("binaryString", hexHigh + "valueHi");
                        // Padding keeps each byte at two hex digits, for example 5 becomes "05",
                        // so c7Data below is always four characters long and the fixed substrings
                        // line up.
                        if (hexHigh.length() < 2) {
                            hexHigh = "0" + hexHigh;
                        }
                        String hexLow = Integer.toHexString(valueLow);
                        Log.i("binaryString", hexLow + "valueLi");
                        if (hexLow.length() < 2) {
                            hexLow = "0" + hexLow;
                        }
                        switch (command) {
                            case 0xC7:
                                // Example: data bytes 0x00 and 0x21 give c7Data "0021", c7S "002"
                                // and c7Str "1". typeBinary becomes "000000000010", whose index 10
                                // is "1", so the light is on. typeDecimal is 1, so standby is on.
                                String c7Data = hexHigh + hexLow;
                                String c7S = c7Data.substring(0, 3);
                                String c7Str = c7Data.substring(3, 4);
                                String typeBinary = hexString2binaryString(c7S);
                                int typeDecimal = Integer.parseInt(c7Str,16);
                                Log.i("binaryString", c7S+ "");
                                Log.i("binaryString", typeBinary+ "");
                                // Index 10 of the 12-bit string is the 0x2 bit of the third hex
                                // digit, which is bit 0x20 of the low data byte.
                                if(typeBinary.substring(10,11).equals("1")){
                                    mainLight.setSelected(true);
                                    main_light=true;
                                } else {
                                    mainLight.setSelected(false);
                                    main_light=false;
                                }
                                if(typeDecimal == 1) {
                                    mainStandbyOn.setSelected(true);
                                    isStart = true;
                             }else {
                                    mainStandbyOn.setSelected(false);
                                    isStart = false;
                                }
                                break;
                            case 0xC9:
                                float speed = 0.0f;
                                // Both substrings take the whole two-digit string, so iH and iL
                                // equal valueHigh and valueLow.
                                String h1 =hexHigh.substring(0, 2);
                                String h2 = hexLow.substring(0, 2);
                                int iH = Integer.parseInt(h1,16);
                                Log.i("iH", iH+"");
                                int iL = Integer.parseInt(h2,16);
                                Log.i("iL", iL+"");
                                // iH picks one of 13 images by range, for example 30 falls in
                                // 26..33 and gives power4; values above 100 leave the previous
                                // image unchanged.
                                if(iH == 0) {
                                    mainPowerZero.setImageResource(R.mipmap.power0);
                                }else if(iH <= 8) {
                                    mainPowerZero.setImageResource(R.mipmap.power1);
                                }else if(iH <= 17) {
                                    mainPowerZero.setImageResource(R.mipmap.power2);
                                }else if(iH <= 25) {
                                      mainPowerZero.setImageResource(R.mipmap.power3);
                                }else if(iH<= 33) {
                                      mainPowerZero.setImageResource(R.mipmap.power4);
                                }else if(iH <= 42) {
                                    mainPowerZero.setImageResource(R.mipmap.power5);
                                }else if(iH <= 50) {
                                   mainPowerZero.setImageResource(R.mipmap.power6);
                                }else if(iH <= 58) {
                                    mainPowerZero.setImageResource(R.mipmap.power7);
                                }else if(iH <= 67) {
                                    mainPowerZero.setImageResource(R.mipmap.power8);
                                }else if(iH <= 75) {
                                    mainPowerZero.setImageResource(R.mipmap.power9);
                                }else if(iH <= 83) {
                                     mainPowerZero.setImageResource(R.mipmap.power10);
                                }else  if(iH <= 92) {
                                  mainPowerZero.setImageResource(R.mipmap.power11);
                             }else  if(iH <= 100) {
                            mainPowerZero.setImageResource(R.mipmap.power12);
                        }
                                mainPowerNum.setText(iH+"%");
                                // Example: iL 125 with num 0.6215 gives 12.5 × 0.6215 = 7.77,
                                // shown as "7.8".
                                mainMph.setText(String.format("%.1f",(float) (iL/10.0f*num)));
                                // Integer division buckets the colour: 125 / 10 is 12, which is
                                // not below 12 but is below 20, so setting_text_2 is used.
                                if(iL /10 <12) {
                                    mainMph.setTextColor(getResources().getColor(R.color.setting_text_item_cache));
                                }else if(iL /10 <20) {
                                    mainMph.setTextColor(getResources().getColor(R.color.setting_text_2));
                                } else {
                                    mainMph.setTextColor(getResources().getColor(R.color.setting_text_1));
                                }

                                // The progress ring always uses the 0.6215 factor, whatever num
                                // is.
                                double speedV=iL /10.0f*0.6215;
                                roundProgressBar.setProgress(speedV);
                                break;


                            case 0xC3:
                                // Only the low data byte is used; for example 0x50 is 80, giving
                                // 8.0 × num.
                                String c3Str= hexLow.substring(0, 2);
                                int speedValue = Integer.parseInt(c3Str,16);

                                // Both branches compute the same speed; they differ only in which
                                // unit label is visible.
                                if(per){
                                    speed= (float) ((speedValue/10.0f)*num);
                                    mainSpeedMile.setText(String.format("%.1f",speed));
                                    main_speed_km_num.setVisibility(View.VISIBLE);
                                    main_speed_mile_num.setVisibility(View.GONE);
                                } else {
                                    speed= (float) ((speedValue/10.0f)*num);
                                    mainSpeedMile.setText(String.format("%.1f",speed));
                                    main_speed_mile_num.setVisibility(View.VISIBLE);
                                    main_speed_km_num.setVisibility(View.GONE);
                                }
                                break;
                            default:
                        }
                        }


                }

            }
        }
    };

    /**
     * Converts each hex digit into four binary digits, so three digits give twelve characters. It
     * returns null for null input or fewer than three characters, and a non-hex character makes
     * parseInt throw NumberFormatException.
     */
    public String hexString2binaryString(String hexString) {
        String bString = "";
        if (hexString == null || hexString.length() < 3) {
            Log.v(TAG, "hexString = " + hexString);
            return null;
        }
        for (int i = 0; i < hexString.length(); i++) {
            // Prefixing "0000" and keeping the last four characters pads to a fixed width: "1"
            // becomes "00001" and then "0001", while "a" becomes "00001010" and then "1010".
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    @OnClick({R.id.add_swag, R.id.main_connecting,R.id.main_light,R.id.main_standby_on})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_swag:
                startActivity(new Intent(getContext(), SearchBluetoothActivity.class));
                break;
            case R.id.main_standby_on:
                    // The flag flips as soon as the command is sent, without waiting for a reply;
                    // the next 0xC7 frame overwrites it with the reported state.
                    if (isStart) {
                        sendCode = "FE0E000DEF";
                        Log.v(TAG, "sendCode = " + sendCode);
                        Log.i(TAG, "sendCode = " + sendCode);
                        LFBluetootService.getInstent().sendHexString(sendCode);
                        isStart = false;
                    }   else {
                        sendCode = "FE0E010CEF";
                        Log.v(TAG, "sendCode = " + sendCode);
                        LFBluetootService.getInstent().sendHexString(sendCode);
                        isStart = true;
                    }
                break;
            case R.id.main_light:
                // This works like the standby toggle: main_light chooses which of the two strings
                // to send, then it is inverted.
                if (main_light) {
                    sendCode = "FEF6000AEF";
                    Log.v(TAG, "sendCode = " + sendCode);
                    LFBluetootService.getInstent().sendHexString(sendCode);
                    main_light= false;
                } else {
                    sendCode = "FEF60109EF";
                    Log.v(TAG, "sendCode = " + sendCode);
                    LFBluetootService.getInstent().sendHexString(sendCode);
                    main_light= true;
                }
                break;
            // The connection label is wired for clicks but does nothing.
            case R.id.main_connecting:
                break;
            default:
                break;
        }
    }




}
