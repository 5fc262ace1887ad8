/*
 * Settings screen: a back arrow closes it, and three rows each open another settings screen:
 * MetricActivity, SupportActivity or VersionActivity. Its layout reaches the base class through
 * getLayoutId, and the data and event hooks are left empty.
 */
package com.cn.altanor.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.BaseActivity;

/**
 * 应用程序的设置界面
 * */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.setting_item_1)
    RelativeLayout settingItem1;
    @BindView(R.id.setting_item_3)
    RelativeLayout settingItem3;
    @BindView(R.id.setting_item_4)
    RelativeLayout settingItem4;

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * One handler serves all four views by switching on the clicked view's id. An id added to the
     * annotation also needs its own case, or the click does nothing.
     */
    @OnClick({R.id.setting_back, R.id.setting_item_3, R.id.setting_item_4, R.id.setting_item_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_item_3:
                startActivity(new Intent(SettingActivity.this,SupportActivity.class));
                break;
            case R.id.setting_item_4:
                startActivity(new Intent(SettingActivity.this, VersionActivity.class));
                break;
            case R.id.setting_item_1:
                startActivity(new Intent(SettingActivity.this, MetricActivity.class));
        }
    }
}
