/*
 * Shows the installed app's version name on an about screen, reading it from the package manager
 * when the screen is created; the back arrow closes it.
 */
package com.cn.altanor.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.altanor.MyApplication;
import com.cn.altanor.R;

public class VersionActivity extends AppCompatActivity {
    @BindView(R.id.version)
    TextView app_version;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.setting_text)
    TextView settingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        MyApplication.addActivity(this);
        // Binding must follow setContentView, since the bound views are looked up in the layout
        // that call installs.
        ButterKnife.bind(this);
        PackageManager manager = this.getPackageManager();
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            String version = manager.getPackageInfo(this.getPackageName(), 0).versionName;
            app_version.setText("AltaNor Version: "+version);

        } catch (PackageManager.NameNotFoundException e) {
            // The error is only logged, and the version text keeps whatever the layout gives it.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.setting_back)
    public void onClick() {
        this.finish();
    }
}
