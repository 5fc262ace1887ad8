/*
 * Shows a board's readings and riding settings over Bluetooth LE, and edits them, inside a pager
 * tab. A broadcast receiver parses six-byte frames from LFBluetootService and fills the mileage,
 * trip and temperature labels, the two lock switches, the riding mode and the three seek bars; it
 * is registered when the view is created and removed when the view is destroyed. Changes go the
 * other way as fixed hex commands sent through the same service singleton. Seek bars and riding
 * modes send only after a confirm dialog, and cancelling restores the earlier value. The
 * preference field per is read on each resume and sets the unit factor num used by every distance
 * and speed label. Two popups change the board password and start sensor calibration, whose result
 * arrives later in a status frame.
 */
package com.cn.altanor.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.bean.GPSActivity;
import com.cn.altanor.bluetooth.LFBluetootService;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;
import com.cn.altanor.viewpager.DiagnoseActivity;
import com.cn.altanor.viewpager.LightEffectActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * One instance is the listener for the seek bars, the popup buttons and the lock switches, and
 * each callback dispatches on the view id.
 */
public class SecondHomeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final boolean D = true;
    private static final String TAG = "CheckInfoActivity";
    /**
     * Unit factor for distances and speeds: 1 for kilometres, 0.6215 for miles, set by changeView.
     * It starts at 1, so frames that arrive before the first onResume show kilometres.
     */
    private double num = 1;
    @BindView(R.id.tab_2_mileage)
    TextView tab2Mileage;
    @BindView(R.id.tab_2_trips)
    TextView tab2Trips;
    @BindView(R.id.tab_2_average)
    TextView tab2Average;
    @BindView(R.id.riding_mode_learning)
    RadioButton ridingModeLearning;
    @BindView(R.id.riding_mode_standarg)
    RadioButton ridingModeStandarg;
    @BindView(R.id.riding_mode_advanced)
    RadioButton ridingModeAdvanced;
    @BindView(R.id.seek_bar_speed)
    SeekBar seekBarSpeed;
    @BindView(R.id.seek_bar_speed_num)
    TextView seekBarSpeedNum;
    @BindView(R.id.seek_bar_balance)
    SeekBar seekBarBalance;
    @BindView(R.id.seek_bar_balance_num)
    TextView seekBarBalanceNum;
    @BindView(R.id.seek_bar_volume)
    SeekBar seekBarVolume;
    @BindView(R.id.wheel_lock)
    SwitchButton wheelLock;
    @BindView(R.id.motor_lock_button)
    SwitchButton motorLockButton;
    @BindView(R.id.temp_per)
    TextView temp_per;
    @BindView(R.id.change_passward)
    RelativeLayout changePassward;
    @BindView(R.id.seek_bar_speed_num_per)
    TextView seek_bar_speed_num_per;
    @BindView(R.id.view_page_2)
    LinearLayout view_page_2;
    @BindView(R.id.text_mileage)
    TextView text_mileage;
    @BindView(R.id.text_trips)
    TextView text_trips;
    @BindView(R.id.sensor_calibration)
    TextView sensor_calibration;
    @BindView(R.id.my_paths)
    LinearLayout myPaths;
    @BindView(R.id.diagnose)
    LinearLayout diagnose;
    @BindView(R.id.this_trips)
    LinearLayout thisTrips;
    @BindView(R.id.mileage)
    LinearLayout mileage;
    @BindView(R.id.light_effects)
    LinearLayout lightEffects;
    private LFBluetootService lfBluetootService;
    /**
     * Progress captured when a drag ends; the confirm dialogs read these to show the value about
     * to be sent.
     */
    private int speedProgress;
    private int balanceProgress;
    private int volumeProgress;
    /**
     * Mirror the lock states from the latest status frame; only the receiver writes them.
     */
    private boolean wheel_lock;
    private boolean motor_lock_button;
    /**
     * True means metric units and Celsius. It is loaded from the "per" preference in onResume and
     * defaults to false, which selects miles and Fahrenheit.
     */
    private boolean per;
    /**
     * Set to true whenever a data frame arrives and to false on a GATT disconnect or a lost bond.
     * Sensor calibration checks it, so it stays false until the board has sent at least one frame.
     */
    private boolean isConnect = false;
    private PopupWindow mPopupWindow;
    private ViewHolder viewHolder;
    private View sensor;
    private holderView holderView;
    private boolean isStart = true;
    private PopupWindow sensorWindow;
    /**
     * Set when a calibration command is sent, so only the next status frame's calibration bit
     * raises a toast; cleared once that toast is shown.
     */
    private boolean isCheck;
    /**
     * Holds the command last chosen by a handler; each handler overwrites it just before use.
     */
    private String sendCode;


    /**
     * Registered without a handler, so onReceive runs on the main thread and may update views
     * directly. Connection events only move isConnect; data frames carry every reading.
     */
    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // -1 is the fallback when the extra is missing; it falls to the default case and
                // changes nothing.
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
            }
            if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");
            }
            if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
                isConnect = false;
            }
            if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
            }
            if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");

                Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
                Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
                //BLE RXBuffer
                final byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");

                Log.i("LFBluetooth_rawValue=", rawValue + "");

                // Any data frame counts as proof that the link is live, and this is what later
                // allows calibration to start.
                isConnect = true;

                // frame: 0xFE, command, value high byte, value low byte, ?, 0xEF
                if (rawValue.length == 6) {
                    // Masking with 0xFF turns Java's signed bytes into 0..255, so the 0xFE and
                    // 0xEF markers and the command values compare as positive ints.
                    int c0 = rawValue[0] & 0xFF;
                    int c1 = rawValue[1] & 0xFF;
                    int c2 = rawValue[2] & 0xFF;
                    int c3 = rawValue[3] & 0xFF;
                    int c5 = rawValue[5] & 0xFF;
                    if (c0 == 0xFE && c5 == 0xEF) {

                        // Each value byte becomes exactly two hex digits, zero-padded, so valueH +
                        // valueL is always four digits and the cases below can cut them by nibble.
                        // For example, 0x05 gives "5", which is padded to "05".
                        String valueH = Integer.toHexString(c2);
                        String valueL = Integer.toHexString(c3);

                        if (valueH.length() < 2) {
                            valueH = "0" + valueH;
                        }
                        if (valueL.length() < 2) {
                            valueL = "0" + valueL;
                        }
                        // Command codes other than the four handled here are ignored, as are
                        // frames whose end markers do not match.
                        switch (c1) {
                            case 0xC2:
                                String mileages = valueH + valueL;
                                // The two bytes form one 16-bit count in tenths. For example,
                                // bytes 0x00 0x64 give "0064" = 100, shown as "10.0" in kilometres
                                // or 100 / 10 * 0.6215 = 6.215, shown as "6.2" in miles.
                                int mile = Integer.parseInt(mileages, 16);

                                tab2Mileage.setText(String.format("%.1f", (float) (mile / 10.0f * num)));
                                break;
                            case 0xC5:
                                // Only the high byte carries the temperature; the low byte is
                                // ignored here.
                                int tep = Integer.parseInt(valueH, 16);
                                if (per) {
                                    tab2Average.setText(tep + "");
                                } else {
                                    // Converts Celsius to Fahrenheit, since 50 + (t - 10) * 9 / 5
                                    // equals 32 + t * 9 / 5. For t = 20: (20 - 10) * 9 = 90,
                                    // divided by 5.0 gives 18, plus 50 gives "68.0". The integer
                                    // product is formed before the float division.
                                    tab2Average.setText(String.format("%.1f", (50 + ((tep - 10) * 9) / 5.0f)));
                                }
                                break;
                            case 0xC3:
                                String trips = valueH + valueL;
                                // Same tenths encoding as the mileage: bytes 0x01 0x2C give 300,
                                // shown as "30.0" in kilometres.
                                int trip = Integer.parseInt(trips, 16);

                                tab2Trips.setText(String.format("%.1f", (float) (trip / 10.0f * num)));
                                break;
                            case 0xC7:
                                // The first three hex digits become a 12-bit flag string, and the
                                // fourth digit is a separate code. For example, bytes 0x12 0x36
                                // give "1236": the flags are "000100100011" and the code is 6.
                                String stat = valueH + valueL;
                                String c7Str = stat.substring(0, 3);
                                String c74 = stat.substring(3, 4);
                                String c7Binary = hexString2binaryString(c7Str);
                                int standy = Integer.parseInt(c74, 16);
                                Log.i("c7Str", c7Str + "");
                                Log.i("c74", c74 + "");
                                // The board's own state: shown without sending it back.
                                if (standy == 6) {
                                    wheelLock.setCheckedNoEvent(true);
                                    wheel_lock = true;
                                } else {
                                    wheelLock.setCheckedNoEvent(false);
                                    wheel_lock = false;
                                }
                                // Character 11 is the last of the 12 bits, the lowest bit of the
                                // third hex digit. In the "1236" example it is '1', so the motor
                                // lock shows as on.
                                if (c7Binary.substring(11, 12).equals("1")) {
                                    motorLockButton.setCheckedNoEvent(true);
                                    motor_lock_button = true;
                                } else {
                                    motorLockButton.setCheckedNoEvent(false);
                                    motor_lock_button = false;
                                }
                                Log.i("substring(2,3)==", c7Binary.substring(2, 3));
                                // Character 2 is the calibration result. It is reported only while
                                // isCheck is armed, so routine status frames stay silent. In the
                                // "1236" example it is '0', which gives the failure toast if a
                                // calibration is pending.
                                if (c7Binary.substring(2, 3).equals("1")) {
                                    if (isCheck) {
                                        Toast.makeText(context, R.string.sensor_success, Toast.LENGTH_SHORT).show();
                                        isCheck = false;
                                    }
                                } else {
                                    if (isCheck) {
                                        Toast.makeText(context, R.string.sensor_failure, Toast.LENGTH_SHORT).show();
                                        isCheck = false;
                                    }
                                }


                                break;
                            case 0xC6:
                                Log.i("valueH", valueH + "");
                                Log.i("valueL", valueL + "");

                                // Each nibble of the two bytes is one setting: balance, riding
                                // mode, volume, then max speed. For example, bytes 0x62 0x58 give
                                // balance 6, mode 2, volume 5 and max speed 8.
                                int balance = Integer.parseInt(valueH.substring(0, 1), 16);
                                int ridingMode = Integer.parseInt(valueH.substring(1, 2), 16);
                                Log.i("ridingMode", ridingMode + "");
                                int volume = Integer.parseInt(valueL.substring(0, 1), 16);
                                Log.i("volume", volume + "");
                                int maxSpeed = Integer.parseInt(valueL.substring(1, 2), 16);
                                Log.i("maxSpeed", maxSpeed + "");

                                // Mode values 3, 2 and 1 select a button; any other value leaves
                                // the radio buttons as they were. setChecked does not fire the
                                // @OnClick handler, so no confirm dialog opens and no command is
                                // sent back.
                                if (ridingMode == 3) {
                                    ridingModeLearning.setChecked(true);
                                }
                                if (ridingMode == 2) {
                                    ridingModeStandarg.setChecked(true);
                                }
                                if (ridingMode == 1) {
                                    ridingModeAdvanced.setChecked(true);
                                }
                                // The board's 1-based speed and balance values become 0-based
                                // progress, and volume is used as is. In the 0x62 0x58 example,
                                // speed progress is 7 and balance progress is 5, which shows 0.
                                // setProgress is not a touch, so the tracking callbacks that send
                                // commands do not run.
                                seekBarSpeed.setProgress(maxSpeed - 1);
                                seekBarBalance.setProgress(balance - 1);
                                seekBarVolume.setProgress(volume);
                                // maxSpeed + 5 equals progress + 6, the same mapping the bar's own
                                // label uses. In the example, 8 + 5 = 13 gives "13.0" km/h.
                                seekBarSpeedNum.setText(String.format("%.1f", (float) ((maxSpeed + 5) * num)));


                                break;
                        }
                    }
                }
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_view_pager_tab2, container, false);


        // The views must be bound before the receiver is registered, because a frame arriving
        // right away writes into them.
        ButterKnife.bind(this, view);
        registerBoardcast();

        return view;
    }

    /**
     * Sets the unit labels and num from per, then recomputes the speed label from the bar's
     * current progress so it matches the new unit. Mileage and trip values update only when the
     * next frames arrive.
     */
    private void changeView() {

        if (per) {

            num = 1;
            text_mileage.setText("km");
            text_trips.setText("km");
            seek_bar_speed_num_per.setText("km/h");
            // For example, progress 0 gives (0 + 6) * 1 = "6.0" km/h, or 6 * 0.6215 = 3.729, shown
            // as "3.7" mph.
            seekBarSpeedNum.setText(String.format("%.1f", (float) ((seekBarSpeed.getProgress() + 6) * num)));
            temp_per.setText("℃");

        } else {
            num = 0.6215;
            text_trips.setText("mi");
            text_mileage.setText("mi");
            seek_bar_speed_num_per.setText("mph");
            seekBarSpeedNum.setText(String.format("%.1f", (float) ((seekBarSpeed.getProgress() + 6) * num)));
            temp_per.setText("℉");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference is reread on every resume, so a unit change made on another screen takes
        // effect when the user returns.
        per = MyPrefence.getMyPref(getActivity()).getBoolean("per", false);

        Log.i("onViewCreated", "per =" + per);
        changeView();

    }

    /**
     * The actions are plain strings and must match exactly what LFBluetootService broadcasts. The
     * receiver is registered on the activity, so it must be paired with the unregister call in
     * onDestroyView.
     */
    private void registerBoardcast() {
        final IntentFilter bondingFilter = new IntentFilter();
        bondingFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondingFilter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
        bondingFilter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
        bondingFilter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
        bondingFilter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
        getActivity().registerReceiver(mReceiver, bondingFilter);
        // BLE service
        lfBluetootService = LFBluetootService.getInstent();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because ButterKnife bound the views in onCreateView. The
        // switches see only user toggles, since the receiver updates them with setCheckedNoEvent.
        seekBarSpeed.setOnSeekBarChangeListener(this);
        seekBarBalance.setOnSeekBarChangeListener(this);
        seekBarVolume.setOnSeekBarChangeListener(this);
        wheelLock.setOnCheckedChangeListener(this);
        motorLockButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The switch's new state picks the command.
            case R.id.wheel_lock:
                // Each switch has one fixed command for off and one for on. No reply is awaited;
                // the next status frame sets the switch to the board's reported state.
                if (!isChecked) {
                    sendCode = "FE0E030BEF";
                    LFBluetootService.getInstent().sendHexString(sendCode);
                } else {
                    sendCode = "FE0E020CEF";
                    LFBluetootService.getInstent().sendHexString(sendCode);
                }
                break;
            case R.id.motor_lock_button:
                if (!isChecked) {
                    sendCode = "FEF70009EF";
                    LFBluetootService.getInstent().sendHexString(sendCode);

                } else {
                    sendCode = "FEF70108EF";
                    LFBluetootService.getInstent().sendHexString(sendCode);

                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and removes it once.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Expands hex digits into a string of '0' and '1' characters, four per digit, keeping leading
     * zeros. For example, "1a3" gives "000110100011". Input shorter than three characters returns
     * null. The receiver always passes exactly three digits, so its substring calls stay inside
     * the 12 bits.
     */
    public String hexString2binaryString(String hexString) {
        if (hexString == null || hexString.length() < 3) {
            Log.v(TAG, "hexString = " + hexString);
            return null;
        }
        String bString = "";
        String tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // Prefixing "0000" and keeping the last four characters pads each digit to four bits;
            // digit 1 becomes "00001" and then "0001". A non-hex character makes parseInt throw
            // NumberFormatException.
            tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    @OnClick({R.id.mileage, R.id.this_trips, R.id.my_paths, R.id.diagnose, R.id.light_effects, R.id.seek_bar_speed,
            R.id.seek_bar_speed_num, R.id.seek_bar_balance, R.id.seek_bar_balance_num, R.id.seek_bar_volume,
            R.id.riding_mode_learning, R.id.riding_mode_standarg, R.id.riding_mode_advanced, R.id.change_passward,
            R.id.sensor_calibration})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.riding_mode_learning:
                // The command is chosen before the dialog opens but is sent only if the user
                // confirms.
                sendCode = "FEF20309EF";
                showRidingModeDialog(sendCode, ridingModeLearning);
                break;
            case R.id.riding_mode_standarg:
                sendCode = "FEF2020AEF";
                showRidingModeDialog(sendCode, ridingModeStandarg);
                break;
            case R.id.riding_mode_advanced:
                sendCode = "FEF2010AEF";
                showRidingModeDialog(sendCode, ridingModeAdvanced);
                break;
            case R.id.change_passward:
                // Dims the whole activity window; the popup's dismiss listener sets it back to
                // fully opaque.
                BackgroudAlpha(0.5f);
                showPopuWindow();
                break;
            case R.id.sensor_calibration:

                BackgroudAlpha(0.5f);
                showSensorPopuWindow();
                break;
            case R.id.my_paths:
                startActivity(new Intent(getActivity(), GPSActivity.class));
                break;
            case R.id.diagnose:
                startActivity(new Intent(getActivity(), DiagnoseActivity.class));
                break;
            case R.id.this_trips:
                break;
            case R.id.light_effects:
                startActivity(new Intent(getActivity(), LightEffectActivity.class));
        }

    }


    /**
     * Shows a notice that the new mode applies after a restart. OK sends the code and checks the
     * tapped button. Cancel unchecks that button, and the previously checked mode is not rechecked
     * here. Touches outside the dialog are ignored, so one of the two buttons must close it.
     */
    private void showRidingModeDialog(final String code, final RadioButton view) {

        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_new);
        dialog.findViewById(R.id.tv_speed_value).setVisibility(View.GONE);
        TextView mode = (TextView) dialog.findViewById(R.id.tv_speed_text);
        mode.setText("The selected Riding Mode will be active after restarting your AltaNor");
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        LFBluetootService.getInstent().sendHexString(code);
                        view.setChecked(true);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        view.setChecked(false);
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for user drags and also for setProgress from frames or cancels, so the labels
        // follow every change to the bars. The volume bar has no label.
        switch (seekBar.getId()) {
            case R.id.seek_bar_speed:
                seekBarSpeedNum.setText(String.format("%.1f", (float) ((progress + 6) * num)));

                break;
            case R.id.seek_bar_balance:
                // Progress 0..10 maps to a signed angle: 0 shows -5, 5 shows 0 and 10 shows 5.
                seekBarBalanceNum.setText("" + (progress - 5));

                break;
        }
    }

    /**
     * The bar positions when a drag began; a cancelled confirm dialog restores them.
     */
    private int startSpeed;
    private int startBalance;
    private int startVolume;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_bar_speed:
                startSpeed = seekBarSpeed.getProgress();
                break;
            case R.id.seek_bar_balance:
                startBalance = seekBarBalance.getProgress();
                break;
            case R.id.seek_bar_volume:
                startVolume = seekBarVolume.getProgress();
                break;

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_bar_speed:
                speedProgress = seekBarSpeed.getProgress();
                String[] speedCodes = {
                        "FE6E0609EF",
                        "FE6E0708EF",
                        "FE6E080AEF",
                        "FE6E0909EF",
                        "FE6E0A09EF",
                        "FE6E0B08EF",
                        "FE6E0C09EF",
                        "FE6E0D08EF",
                        "FE6E0E08EF",
                        "FE6E0F07EF",};

                // For example, progress 3 picks the fourth speed command, and the dialog shows (3
                // + 6) = "9.0 km/h".
                showSpeedDialog(speedCodes[speedProgress]);

                break;
            case R.id.seek_bar_balance:
                balanceProgress = seekBarBalance.getProgress();
                String[] balanceCodes = {"FEF1010AEF",
                        "FEF1020AEF",
                        "FEF10309EF",
                        "FEF1040AEF",
                        "FEF10509EF",
                        "FEF10609EF",
                        "FEF10708EF",
                        "FEF1080AEF",
                        "FEF10909EF",
                        "FEF10A09EF",
                        "FEF10B08EF",
                };
                // Progress 0..10 picks the matching one of the 11 codes; the dialog shows progress
                // - 5 degrees.
                showBalanceDialog(balanceCodes[balanceProgress]);

                break;
            case R.id.seek_bar_volume:
                volumeProgress = seekBarVolume.getProgress();
                String[] volumeCodes = {"FEF3000AEF",
                        "FEF30109EF",
                        "FEF30209EF",
                        "FEF30308EF",
                        "FEF30409EF",
                        "FEF30508EF",
                        "FEF3060AEF",
                        "FEF30707EF",
                        "FEF30809EF",
                        "FEF3090AEF",
                        "FEF30A08EF"};
                // Volume progress 0..10 picks one of the 11 codes; the dialog shows progress * 10,
                // so 5 shows "50 %".
                showVolumeDialog(volumeCodes[volumeProgress]);

                break;

        }
    }


    /**
     * Both branches compute the same number with num; only the unit suffix shown depends on per.
     * OK sends the command that was chosen when the drag ended, and cancel restores the bar and
     * its label to startSpeed.
     */
    private void showSpeedDialog(final String code) {

        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_new);
        TextView title = (TextView) dialog.findViewById(R.id.diag_title);
        title.setText("Warning");
        TextView mode = (TextView) dialog.findViewById(R.id.tv_speed_text);
        mode.setText("Max speed will automatically be set to: ");
        if (per) {
            TextView speed = (TextView) dialog.findViewById(R.id.tv_speed_value);
            speed.setText(String.format("%.1f", (float) ((speedProgress + 6) * num)) + " km/h");
        } else {
            TextView speed = (TextView) dialog.findViewById(R.id.tv_speed_value);
            speed.setText(String.format("%.1f", (float) ((speedProgress + 6) * num)) + " mph");
        }
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        LFBluetootService.getInstent().sendHexString(code);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        seekBarSpeed.setProgress(startSpeed);
                        // The label is set directly as well, because setProgress may not report a
                        // change when the value is unchanged.
                        seekBarSpeedNum.setText(String.format("%.1f", (float) ((startSpeed + 6) * num)));
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the angle as balanceProgress - 5. OK sends the chosen command, and cancel puts the bar
     * and its label back to startBalance.
     */
    private void showBalanceDialog(final String code) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_new);
        TextView mode = (TextView) dialog.findViewById(R.id.tv_speed_text);
        mode.setText("Balance angle will automatically be set to: ");
        TextView speed = (TextView) dialog.findViewById(R.id.tv_speed_value);
        speed.setText((balanceProgress - 5) + "°");
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        LFBluetootService.getInstent().sendHexString(code);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        seekBarBalance.setProgress(startBalance);
                        seekBarBalanceNum.setText("" + (startBalance - 5));
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the level as volumeProgress * 10 percent. OK sends the chosen command, and cancel only
     * restores the bar, since volume has no label.
     */
    private void showVolumeDialog(final String code) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_new);
        TextView mode = (TextView) dialog.findViewById(R.id.tv_speed_text);
        mode.setText("Volume level will automatically be set to: ");
        TextView speed = (TextView) dialog.findViewById(R.id.tv_speed_value);
        speed.setText((volumeProgress * 10) + " %");
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        LFBluetootService.getInstent().sendHexString(code);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        seekBarVolume.setProgress(startVolume);
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private View popupView;

    /**
     * 显示popupWindow
     */
    private void showPopuWindow() {
        // The popup is sized to the full screen so it covers the dimmed tab; the height factor of
        // 1.0 leaves the height unchanged.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;// 手机屏幕的宽度
        int mHeight = (int) (metrics.heightPixels * 1.0);// 手机屏幕的高度
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.activity_change_password, null);
        viewHolder = new ViewHolder(popupView);
        // The last argument makes the window focusable, which the password fields need to receive
        // typed input.
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        mPopupWindow.setHeight(mHeight);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1.0f);
            }
        });
        // view_page_2 only supplies a window to attach to; Gravity.CENTER places the popup
        // relative to the whole window.
        mPopupWindow.showAtLocation(view_page_2, Gravity.CENTER, 0, 0);
        // Must run after viewHolder is created, because it sets listeners on the bound fields.
        submitPassward();
        viewHolder.save.setOnClickListener(this);
        viewHolder.cancel.setOnClickListener(this);

    }

    /**
     * Gives all three password fields a numeric keyboard and accepts only the characters 0 to 9.
     * Any other key is dropped, including the decimal point that the input-type flag would offer.
     */
    private void submitPassward() {
        viewHolder.oldPassward.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;//设置软键盘显示样式
            }

            @Override
            protected char[] getAcceptedChars() {
                String acceptedString = "0123456789";
                char[] acceptedChars = new char[acceptedString.length()];
                acceptedString.getChars(0, acceptedString.length(), acceptedChars, 0);
                return acceptedChars;
            }
        });
        viewHolder.newPassward.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;//设置软键盘显示样式
            }

            @Override
            protected char[] getAcceptedChars() {
                String acceptedString = "0123456789";
                char[] acceptedChars = new char[acceptedString.length()];
                acceptedString.getChars(0, acceptedString.length(), acceptedChars, 0);
                return acceptedChars;
            }
        });
        viewHolder.againNewPassward.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;//设置软键盘显示样式
            }

            @Override
            protected char[] getAcceptedChars() {
                String acceptedString = "0123456789";
                char[] acceptedChars = new char[acceptedString.length()];
                acceptedString.getChars(0, acceptedString.length(), acceptedChars, 0);
                return acceptedChars;
            }
        });
    }

    /**
     * Changes the alpha of the activity's whole window, not just this fragment. 0.5 is set before
     * a popup opens and 1.0 when it is dismissed.
     */
    private void BackgroudAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Handles only the buttons inside the two popups; they are wired to this method when each
        // popup is shown.
        switch (v.getId()) {
            case R.id.save:
                String oldPwd = viewHolder.oldPassward.getText().toString();
                String newPwd = viewHolder.newPassward.getText().toString();
                String newPwd1 = viewHolder.againNewPassward.getText().toString();
                // The old code must be the one the board was opened with, and the new one not empty.
                String code = LFBluetootService.getInstent().password;
                // Checks run in order: old password empty, old password different from the
                // service's stored one, new entries different from each other. The last branch is
                // reached only when both new entries match but are empty. Each failure shows its
                // own message and closes the popup, so the user has to reopen it to try again.
                if (oldPwd.isEmpty() || !oldPwd.equals(code) || newPwd.isEmpty() || !newPwd.equals(newPwd1)) {
                    if (oldPwd.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.validation_error_password_not_pare, Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                    } else if (!oldPwd.equals(code)) {
                        Toast.makeText(getActivity(), R.string.bluetooth_alert_connect_error1_message, Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                    } else if (!newPwd.equals(newPwd1)) {
                        Toast.makeText(getActivity(), R.string.validation_error_password_not_match, Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "password can not be empty.", Toast.LENGTH_SHORT).show();
                        mPopupWindow.dismiss();
                    }
                } else {

                    // Uses a plain text command rather than a hex frame. The new password is
                    // appended as typed.
                    LFBluetootService.getInstent().sendString("SC+" + newPwd);
                    // Updates the stored password so that the next change must quote the new value
                    // as the old one.
                    LFBluetootService.getInstent().password = newPwd;
                    Toast.makeText(getActivity(), "Password is changed", Toast.LENGTH_SHORT).show();
                    mPopupWindow.dismiss();
                }


                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;

            case R.id.sensor_calibration_cancel:
                sensorWindow.dismiss();
                break;
            case R.id.sensor_calibration_start:
                // Without a received frame, calibration is refused and only a notice is shown.
                // Otherwise isCheck is armed so the calibration bit in the next status frame
                // produces a toast.
                if (isConnect) {
                    isCheck = true;
                    sendCode = "FEF8010AEF";
                    LFBluetootService.getInstent().sendHexString(sendCode);
                    Log.v("sendCode", "sendCode" + sendCode);
                } else {
                    confirmSensor();
                }
                break;
        }
    }

    /**
     * Warns that the board is not connected. Both buttons only dismiss the dialog, and touches
     * outside it are ignored.
     */
    private void confirmSensor() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_sensor);
        TextView title = (TextView) dialog.findViewById(R.id.diag_title);
        title.setText("Warning");
        dialog.findViewById(R.id.tv_speed_value).setVisibility(View.GONE);
        TextView mode = (TextView) dialog.findViewById(R.id.tv_speed_text);
        mode.setText("AltaNor is not connected");
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Built the same way as the password popup: full screen, focusable, with background alpha
     * restored on dismiss. Its two buttons are routed to onClick.
     */
    private void showSensorPopuWindow() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mWidth = metrics.widthPixels;// 手机屏幕的宽度
        int mHeight = (int) (metrics.heightPixels * 1.0);// 手机屏幕的高度
        sensor = LayoutInflater.from(getContext()).inflate(R.layout.sensor_calibration, null);
        holderView = new holderView(sensor);
        sensorWindow = new PopupWindow(sensor,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sensorWindow.setTouchable(true);
        sensorWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        sensorWindow.setHeight(mHeight);
        sensorWindow.setWidth(mWidth);
        sensorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1.0f);
            }
        });
        sensorWindow.showAtLocation(view_page_2, Gravity.CENTER, 0, 0);

        holderView.sensor_calibration_cancel.setOnClickListener(this);
        holderView.sensor_calibration_start.setOnClickListener(this);

    }


    /**
     * Holds the password popup's views; a new holder is bound each time the popup is shown.
     */
    static class ViewHolder {
        @BindView(R.id.old_passward)
        EditText oldPassward;
        @BindView(R.id.cancel)
        Button cancel;
        @BindView(R.id.save)
        Button save;
        @BindView(R.id.new_passward)
        EditText newPassward;
        @BindView(R.id.again_new_passward)
        EditText againNewPassward;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the calibration popup's views; a new holder is bound each time the popup is shown.
     */
    static class holderView {
        @BindView(R.id.sensor_image)
        ImageView sensor_image;
        @BindView(R.id.sensor_calibration_cancel)
        Button sensor_calibration_cancel;
        @BindView(R.id.sensor_calibration_start)
        Button sensor_calibration_start;

        public holderView(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
