/*
 * Checks how MainActivity's screen is put together, with no board: the two bottom tabs, the home
 * pager, keeping tab fragments across recreation, and leaving with back. start() builds the
 * activity through its full start-up, then runs everything queued on the main looper so posted
 * work is done before views are read. The other tests idle the looper after each action for the
 * same reason.
 */
package com.cn.altanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.altanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsOnTheDashboardAndSwipesToTheBoardSettings() {
        MainActivity activity = start();
        assertTrue(activity.connectBottomActionRb1.isChecked());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        assertEquals(0, pager.getCurrentItem());
        // isShown is true only when the view and every parent are visible, so this proves the
        // dashboard page is what is on screen.
        assertTrue(activity.findViewById(R.id.main_mph).isShown());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.view_page_2));
    }

    @Test
    public void settingsTabShowsAndHomeTabComesBack() {
        MainActivity activity = start();
        activity.connectBottomActionRb2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.setting_item_1).isShown());
        assertFalse(activity.findViewById(R.id.main_mph).isShown());

        activity.connectBottomActionRb1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.main_mph).isShown());
        // On the tab the settings back control is kept invisible; SettingsTest shows the same
        // control finishing SettingActivity.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.setting_back).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsOneOfEachTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().connectBottomActionRb2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation happens while the settings tab is selected. Afterwards the fragment manager
        // must hold exactly one home fragment, and a fragment must be hidden exactly when it is a
        // FragmentSetting, so the home tab comes back on top.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int homes = 0;
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            homes += tab instanceof FragmentHome ? 1 : 0;
            assertEquals(tab instanceof FragmentSetting, tab.isHidden());
        }
        assertEquals(1, homes);
        assertTrue(screen.get().findViewById(R.id.main_mph).isShown());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        // The first back press leaves the activity running and the second finishes it, with no
        // time passing between them.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
