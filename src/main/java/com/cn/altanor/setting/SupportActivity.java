/*
 * Supplies its layout to BaseActivity's onCreate, loads no data, and in initEvent makes the back
 * arrow finish the activity.
 */
package com.cn.altanor.setting;

import android.view.View;

import com.cn.altanor.R;
import com.cn.altanor.utils.baseUtils.BaseActivity;

/**
 * Support screen; the back arrow closes it.
 */
public class SupportActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_support;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Runs after BaseActivity has set the layout, so the view can be found here.
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
