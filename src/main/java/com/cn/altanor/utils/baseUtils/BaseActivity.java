package com.cn.altanor.utils.baseUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cn.altanor.MyApplication;

/**
 * Sets the layout, binds the views, then lets the screen load its data and listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        MyApplication.addActivity(this);
        initData();
        initEvent();
    }

    public abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initEvent();
}
