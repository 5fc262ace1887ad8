/*
 * Covers the settings rows and the screens they open, the metric-units choice with its confirm
 * dialog, and the version and support screens. The unit choice is kept as the boolean "per" in
 * MyPrefence's preferences, and MainActivity shows km/h when it is true. Robolectric gives each
 * test fresh preferences, which is why cancelStoresNothing can expect no "per" key at all.
 */
package com.cn.altanor.setting;

import static com.cn.altanor.bluetooth.Phone.click;
import static com.cn.altanor.bluetooth.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cn.altanor.R;
import com.cn.altanor.main.MainActivity;
import com.cn.altanor.utils.preferencesUtils.MyPrefence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * getNextStartedActivity takes the oldest intent off the shadow's queue, so each assertion
     * reads the screen opened by the click just before it. The same three row ids work both on the
     * main screen's settings tab and in SettingActivity.
     */
    private static void assertRowsOpenTheirScreens(Activity activity) {
        click(activity, R.id.setting_item_1);
        assertEquals(MetricActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.setting_item_3);
        assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.setting_item_4);
        assertEquals(VersionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsTabAndSettingScreenOpenEachRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.connect_bottom_action_rb2);
        assertRowsOpenTheirScreens(main);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertRowsOpenTheirScreens(setting);
        // In SettingActivity the back control finishes the screen, unlike on the settings tab,
        // where it is invisible.
        click(setting, R.id.setting_back);
        assertTrue(setting.isFinishing());
    }

    /**
     * Picks the metric row and presses save, which shows the confirm dialog that callers then read
     * through ShadowDialog.getLatestDialog.
     */
    private static MetricActivity chooseMetricAndSave() {
        MetricActivity metric = Robolectric.buildActivity(MetricActivity.class).setup().get();
        click(metric, R.id.setting_item_3);
        click(metric, R.id.setting_text_item_1_save);
        return metric;
    }

    @Test
    public void metricConfirmedIsStoredAndTheDashboardShowsKmH() {
        chooseMetricAndSave();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Switch to Metric Units!", ((TextView) dialog.findViewById(R.id.tv_speed_text)).getText().toString());
        dialog.findViewById(R.id.blt_set_ok_fix).performClick();
        assertTrue(MyPrefence.getMyPref(RuntimeEnvironment.getApplication()).getBoolean("per", false));

        // A MainActivity built after the OK reads the stored choice: the km/h number is shown and
        // the mile number hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.main_speed_km_num).isShown());
        assertFalse(main.findViewById(R.id.main_speed_mile_num).isShown());
    }

    @Test
    public void aChoiceLeftUnsavedIsDroppedWhenTheScreenComesBack() {
        // Metric is stored, then row 4 is picked without saving. After pause and resume, row 3's
        // mark is shown again, so the unsaved pick is gone and saving asks to switch to metric.
        MyPrefence.getMyPref(RuntimeEnvironment.getApplication()).edit().putBoolean("per", true).commit();
        ActivityController<MetricActivity> screen = Robolectric.buildActivity(MetricActivity.class).setup();
        click(screen.get(), R.id.setting_item_4);
        screen.pause().resume();
        assertTrue(screen.get().findViewById(R.id.setting_image_item_3).isShown());
        click(screen.get(), R.id.setting_text_item_1_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Switch to Metric Units!", ((TextView) dialog.findViewById(R.id.tv_speed_text)).getText().toString());
        dialog.findViewById(R.id.blt_set_ok_fix).performClick();
        assertTrue(MyPrefence.getMyPref(RuntimeEnvironment.getApplication()).getBoolean("per", false));
    }

    @Test
    public void cancelStoresNothing() {
        chooseMetricAndSave();
        ShadowDialog.getLatestDialog().findViewById(R.id.blt_set_cancle_fix).performClick();
        // Cancel must not even write false: the key stays absent.
        assertFalse(MyPrefence.getMyPref(RuntimeEnvironment.getApplication()).contains("per"));
    }

    @Test
    public void versionShowsTheManifestVersionName() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // The expected text is the fixed prefix followed by the manifest's version name, 1.0.
        assertEquals("AltaNor Version: 1.0", ((TextView) version.findViewById(R.id.version)).getText().toString());
        click(version, R.id.setting_back);
        assertTrue(version.isFinishing());
    }

    @Test
    public void supportOpensAndCloses() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertTrue(support.findViewById(R.id.setting_back).isShown());
        click(support, R.id.setting_back);
        assertTrue(support.isFinishing());
    }
}
