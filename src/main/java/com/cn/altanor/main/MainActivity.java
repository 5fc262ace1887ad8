/*
 * Main screen that switches between two tab fragments through a radio group. The fragments are
 * created once and kept in an array. selectFragment adds a fragment on its first selection under
 * the tag "tab" plus its index, and afterwards only hides or shows it. initData looks up those
 * tags so that fragments restored after recreation replace the new instances. A back press exits
 * the app only when it comes within two seconds of the previous one.
 */
package com.cn.altanor.main;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.altanor.MyApplication;
import com.cn.altanor.R;
import com.cn.altanor.bluetooth.LFBluetootService;
import com.cn.altanor.utils.baseUtils.BaseActivity;

import java.util.List;

public class MainActivity extends BaseActivity {

    private static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 123;
    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows it.
     */
    private long exittime;

    @BindView(R.id.connect_bottom_action_group)
    RadioGroup connectBottomActionGroup;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    private boolean isBLE = false;
    @BindView(R.id.connect_bottom_action_rb1)
    RadioButton connectBottomActionRb1;
    @BindView(R.id.connect_bottom_action_rb2)
    RadioButton connectBottomActionRb2;

    private FragmentTransaction transaction;

    private List<Fragment> fragmentList;

    private List<RadioButton> tabButtonList;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private LFBluetootService lfBluetootService;
    private BluetoothAdapter mBluetoothAdapter = null;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Both tab fragments are created with the activity and reused, so switching tabs keeps their
     * state. A recreated activity takes back the ones that its fragment manager restored.
     */
    private Fragment[] fragments = {new FragmentHome(), new FragmentSetting()};
    /**
     * -1 means no tab is shown yet, so the first selectFragment has nothing to hide.
     */
    private int mIndex = -1;
    @Override
    protected void initData() {
        // Restored tabs are reused, hidden, rather than covered by new ones.
        FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The tag must match the "tab" plus index used in selectFragment, or restored
            // fragments are not found and duplicates get added.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                restore.hide(restored);
            }
        }
        // Hiding restored fragments first ensures that only the tab picked below becomes visible.
        restore.commit();
        // setChecked does not fire the OnClick handler, so the first tab is selected explicitly.
        connectBottomActionRb1.setChecked(true);
        selectFragment(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 初始化事件监听
    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.connect_bottom_action_rb1, R.id.connect_bottom_action_rb2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_bottom_action_rb1:
                selectFragment(0);
                break;
            case R.id.connect_bottom_action_rb2:
                selectFragment(1);
                break;
            default:
        }
    }



    public void selectFragment(int index) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

        // 判断一下，。如果和上个fragment一样，则不需要切换fragment
            if (this.mIndex != index) {

                // 判断mIndex值是否有效，如果有效，则获取指向现在fragment并且暂停她的指向，如果无效则不需要
                if (this.mIndex >= 0) {
                    ft.hide(this.fragments[this.mIndex]);
                }

                // 判断找到的fragment是否已经被创建好，如果没有则加入；反之，则显示
                if (!this.fragments[index].isAdded()) {
                    // The first time a tab is shown it is added with its tag; later it is only
                    // shown.
                    ft.add(R.id.fragment_container, this.fragments[index], "tab" + index);
                }
                else {
            ft.show(this.fragments[index]);}



                // 提交事物
                ft.commit();

                // 将目前选择的通知栏赋值给mIndex
                this.mIndex = index;

        }

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later, at
        // or under 2000, so the app exits; a press at 12500 ms instead would show the toast again.
        if (System.currentTimeMillis() - exittime > 2000) {
            Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
            exittime = System.currentTimeMillis();
        } else {
            MyApplication.exit();
        }
    }
}
