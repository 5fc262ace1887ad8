/*
 * Shows a five-item check screen whose results arrive as Bluetooth data broadcasts. initData
 * registers mReceiver for the bond-state action and four LFBluetootService actions, and onDestroy
 * unregisters it, so the two must stay paired. Only a 6-byte ACTION_DATA_AVAILABLE frame that
 * starts with 0xfe, ends with 0xef and carries command 0xc7 changes the screen. Bits 0 to 4 of its
 * high data byte each clear or select one TextView, and the number of zero bits becomes the
 * roundProgressBar value. Tapping rl_diagnose deselects all five items and sets the bar to 0.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.customeview.RoundProgress;
import com.cn.altanor.utils.baseUtils.BaseActivity;

/**
 * 检测界面
 *
 */
public class DiagnoseActivity extends BaseActivity {
	/**
	 * These views are assigned by DiagnoseActivity_ViewBinding from the layout ids and set back to
	 * null by its unbind.
	 */
	@BindView(R.id.setting_back)
    ImageView settingBack;
	@BindView(R.id.roundProgressBar)
	RoundProgress roundProgressBar;
	@BindView(R.id.image_diagnose_1)
	TextView imageDiagnose1;
	@BindView(R.id.image_diagnose_2)
	TextView imageDiagnose2;
	@BindView(R.id.image_diagnose_3)
	TextView imageDiagnose3;
	@BindView(R.id.image_diagnose_4)
	TextView imageDiagnose4;
	@BindView(R.id.image_diagnose_5)
	TextView imageDiagnose5;
	@BindView(R.id.rl_diagnose)
	RelativeLayout rl_diagnose;
	/**
	 * Last value sent to roundProgressBar, 0 to 5; the reset in onClick zeroes the bar but leaves
	 * mPro and dia1..dia5 as they were.
	 */
	int mPro = 0;
	private static final String TAG = "CheckInfoActivity";
	/**
	 * Gates only the bond-state logs below.
	 */
	private static final boolean D = true;
	@Override
	public int getLayoutId() {
		return R.layout.diagnose;
	}
	@Override
	protected void initData() {
		//注册广播
		registerBoardcast();
	}

	@Override
	protected void initEvent() {
	}
	//点击事件
		@OnClick({ R.id.setting_back, R.id.rl_diagnose})
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_back:// 返回主页面
				finish();
				break;
			// Last case in the switch, so the missing break lets nothing fall through.
			case R.id.rl_diagnose:// 清空检测结果
				imageDiagnose5.setSelected(false);
				imageDiagnose4.setSelected(false);
				imageDiagnose3.setSelected(false);
				imageDiagnose2.setSelected(false);
				imageDiagnose1.setSelected(false);
				roundProgressBar.setProgress(0);
			}

		}
	
	/**
	 * The callback returns false for every message, so the Handler's own handleMessage runs, and
	 * this class does not override it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Each action string must match the broadcast sender's action exactly, or the receiver never
	 * sees that event.
	 */
	private void registerBoardcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter
				.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
		intentFilter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Each is 1 when its item is selected (bit is 0) and 0 otherwise: dia1 tracks imageDiagnose5
	 * and bit 0, up to dia5 for imageDiagnose1 and bit 4.
	 */
	int dia1=0;
	int dia2=0;
	int dia3=0;
	int dia4=0;
	int dia5=0;

	@SuppressLint("NewApi")
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("mReceiver_action=", action);
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// A missing extra yields -1, which reaches the default case.
				final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
				switch (state) {
					case BluetoothDevice.BOND_BONDING:
						if (D) Log.e(TAG, "BluetoothDevice bonding");
						break;
					case BluetoothDevice.BOND_BONDED:
						if (D) Log.e(TAG, "BluetoothDevice bonded");
						break;
					case BluetoothDevice.BOND_NONE:
						if (D) Log.e(TAG, "BluetoothDevice not bonded");
						break;
					default:
						// Do nothing.
				}
			} else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {
				Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");

			} else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {
				Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");
			} else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
			} else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
				Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
				Log.i("LFBluetootService.DATA=",
						"LFBluetootService.ACTION_DATA_AVAILABLE");

				byte[] rawValue_home = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");

				// String.valueOf on a byte array logs its type and hash, not the bytes.
				Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue_home));

				// Frame layout: [0] 0xfe head, [1] command, [2] high byte, [3] low byte, [4] not
				// read, [5] 0xef tail; any other length or marker is ignored.
				if (rawValue_home.length == 6) {
					if ((rawValue_home[0] & 0xff) == 0xfe) {
						if ((rawValue_home[5] & 0xff) == 0xef) {
							int validDataStart = 0;
							// switch表达式只能是int,short,byte,char类型，或者是String类型
							int command = rawValue_home[1] & 0xff;
							// 得到数据的高位字节
							int valueH = rawValue_home[2] & 0xff;
							// 得到数据的低位字节
							int valueL = rawValue_home[3] & 0xff;
							// Pads each byte to two hex digits, so binar_str is always 4
							// characters; valueL 0x05 gives "5", which becomes "05".
							String validH = Integer.toHexString(valueH);
							if (validH.length() < 2) {
								validH = "0" + validH;
							}
							String validL = Integer.toHexString(valueL);
							if (validL.length() < 2) {
								validL = "0" + validL;
							}
							// Only command 0xc7 is handled; other commands fall out of the switch.
							switch (command) {

								/** 检测结果，每一位对应一项，"1" 为正常 */
								case 0xc7:
									// Example: valueH 0x1d and valueL 0x05 give "1d05", so c7Str
									// is "1d0" and binaryString is "000111010000".
									String binar_str = validH + validL;

									Log.i("binar_str=====", binar_str);

									// The first three hex digits become 12 bits. Indices 3 to 7 of
									// that string are bits 4 down to 0 of valueH. The low byte's
									// nibble is converted but never tested, and c74 is only
									// logged.
									String c7Str = binar_str.substring(validDataStart, validDataStart + 3);

									String c74 = binar_str.substring(validDataStart + 3, validDataStart + 4);


									String binaryString = hexString2binaryString(c7Str);

									Log.i("c74",c74);

									// Index 7 is bit 0 of valueH; a 1 means normal, so the item is
									// deselected. With 0x1d, bits 0, 2, 3 and 4 are 1, so only
									// imageDiagnose4 (bit 1) is selected.
									if (binaryString.substring(8 - 1, 8).equals("1")) {
											Log.i("binaryString.substring", binaryString.substring(8 - 1, 8));
											imageDiagnose5.setSelected(false);
											dia1 = 0;

									} else {
											Log.i("binaryString.substring", binaryString.substring(8 - 1, 8));

											imageDiagnose5.setSelected(true);
									dia1 = 1;
								}

								if (binaryString.substring(8 - 2, 8 - 1).equals("1")) {
									Log.i("binaryString.substring", binaryString.substring(8 - 2, 8 - 1));

									imageDiagnose4.setSelected(false);
									dia2 = 0;

								} else {imageDiagnose4.setSelected(true);
									Log.i("binaryString.substring", binaryString.substring(8 - 2, 8 - 1));
									dia2 = 1;


								}

								if (binaryString.substring(8 - 3, 8 - 2).equals("1")) {
									Log.i("binaryString.substring", binaryString.substring(8 - 3, 8 - 2));

									imageDiagnose3.setSelected(false);
									dia3 = 0;

								}
								else {
									Log.i("binaryString.substring", binaryString.substring(8 - 3, 8 - 2));
									imageDiagnose3.setSelected(true);
									dia3 = 1;


								}

								if (binaryString.substring(8 - 4, 8 - 3).equals("1")) {
									Log.i("binaryString.substring", binaryString.substring(8 - 4, 8 - 3));

									imageDiagnose2.setSelected(false);
									dia4 = 0;

								} else {

									Log.i("binaryString.substring", binaryString.substring(8 - 4, 8 - 3));

									imageDiagnose2.setSelected(true);
									dia4 = 1;

								}
								if (binaryString.substring(8 - 5, 8 - 4).equals("1")) {
									Log.i("binaryString.substring", binaryString.substring(8 - 5, 8 - 4));

									imageDiagnose1.setSelected(false);
									dia5 = 0;

								} else {Log.i("binaryString.substring", binaryString.substring(8 - 5, 8 - 4));
									imageDiagnose1.setSelected(true);
									dia5 = 1;
								}

								// Counts the zero bits; the 0x1d example gives 1.
								mPro = dia1 + dia2 + dia3 + dia4 + dia5;
								roundProgressBar.setProgress(mPro);
								break;}}
						}
					}
				}
		}
	};

	// 十六进制转二进制
	public String hexString2binaryString(String hexString) {
		// Under 3 characters returns null; c7Str is always exactly 3, so this caller never gets
		// null.
		if (hexString == null || hexString.length() < 3) {
			Log.v(TAG, "hexString = " + hexString);
			return null;
		}
		String bString = "", tmp;
		// Each hex digit becomes 4 bits: prefixing "0000" and keeping the last four turns "d" into
		// "1101" and "0" into "0000". A non-hex character makes parseInt throw
		// NumberFormatException.
		for (int i = 0; i < hexString.length(); i++) {
			tmp = "0000"
					+ Integer.toBinaryString(Integer.parseInt(
					hexString.substring(i, i + 1), 16));

			bString += tmp.substring(tmp.length() - 4);
		}

		return bString;
	}
	
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// Matches registerReceiver in registerBoardcast; unregistering a receiver that was
			// never registered throws IllegalArgumentException.
			unregisterReceiver(mReceiver);
		}

}
