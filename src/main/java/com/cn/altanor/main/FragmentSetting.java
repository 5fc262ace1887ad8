/*
 * Settings tab that hides its back arrow and opens a separate screen for each of three rows:
 * metric, support and version. Views are bound with ButterKnife, and taps on the rows go through
 * one onClick that switches on the view id.
 */
package com.cn.altanor.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.altanor.R;
import com.cn.altanor.setting.MetricActivity;
import com.cn.altanor.setting.SupportActivity;
import com.cn.altanor.setting.VersionActivity;

public class FragmentSetting extends Fragment {
    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.setting_item_1)
    RelativeLayout settingItem1;
    @BindView(R.id.setting_item_3)
    RelativeLayout settingItem3;
    @BindView(R.id.setting_item_4)
    RelativeLayout settingItem4;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);
        // The back arrow is kept in the layout but made invisible, so it still takes its space.
        settingBack.setVisibility(View.INVISIBLE);
        return rootView;
    }
    @OnClick({R.id.setting_item_1, R.id.setting_item_3, R.id.setting_item_4, R.id.setting_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_item_1:
                startActivity(new Intent(getActivity(), MetricActivity.class));
                 break;
            case R.id.setting_item_3:
                startActivity(new Intent(getActivity(), SupportActivity.class));
                break;
            case R.id.setting_item_4:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            // A tap on the back arrow does nothing.
            case R.id.setting_back:
                break;
            default:
        }
    }
}
