/*
 * Ties the views of a fragment's layout to the fragment's fields and sends clicks on fifteen of
 * them to the fragment's one click(View) method, then undoes all of it in unbind. The constructor
 * looks up each required view in the source tree by id, casts it to the field's widget type and
 * stores it on the target. Each view that also gets a click handler is kept in a field of this
 * object as well, so unbind can remove its listener after the target's field is cleared. unbind is
 * meant to run once after the constructor; it clears target, so a second call throws
 * IllegalStateException.
 */
package com.cn.altanor.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SecondHomeFragment_ViewBinding<T extends SecondHomeFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a repeated unbind
   * is caught.
   */
  protected T target;

  /**
   * Each of these View fields holds the same object that was cast into the target's matching
   * field, so its listener can still be reached after unbind nulls the target's field.
   */
  private View mileageView;

  private View thisTripsView;

  private View myPathsView;

  private View diagnoseView;

  private View lightEffectsView;

  private View seekBarSpeedView;

  private View seekBarSpeedNumView;

  private View seekBarBalanceView;

  private View seekBarBalanceNumView;

  private View seekBarVolumeView;

  private View ridingModeLearningView;

  private View ridingModeStandargView;

  private View ridingModeAdvancedView;

  private View changePasswardView;

  private View sensorCalibrationView;

  /**
   * Must run on the main thread. source is the root of the fragment's inflated layout.
   * findRequiredView throws if an id is not found, so a layout that lacks any of these ids fails
   * here rather than later with a null field.
   */
  @UiThread
  public SecondHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup; each listener is attached before the next lookup
    // overwrites it.
    View view;
    // The description string is used only in the error message when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.mileage, "field 'mileage' and method 'click'");
    // castView checks that the found view is a LinearLayout before it is stored on the target.
    target.mileage = Utils.castView(view, R.id.mileage, "field 'mileage'", LinearLayout.class);
    mileageView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view itself, so target.click must tell the fifteen
        // sources apart by view id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.this_trips, "field 'thisTrips' and method 'click'");
    target.thisTrips = Utils.castView(view, R.id.this_trips, "field 'thisTrips'", LinearLayout.class);
    thisTripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_paths, "field 'myPaths' and method 'click'");
    target.myPaths = Utils.castView(view, R.id.my_paths, "field 'myPaths'", LinearLayout.class);
    myPathsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnose, "field 'diagnose' and method 'click'");
    target.diagnose = Utils.castView(view, R.id.diagnose, "field 'diagnose'", LinearLayout.class);
    diagnoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_effects, "field 'lightEffects' and method 'click'");
    target.lightEffects = Utils.castView(view, R.id.light_effects, "field 'lightEffects'", LinearLayout.class);
    lightEffectsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The SeekBar gets only a click listener here; this binding routes no drag or progress
    // changes.
    view = Utils.findRequiredView(source, R.id.seek_bar_speed, "field 'seekBarSpeed' and method 'click'");
    target.seekBarSpeed = Utils.castView(view, R.id.seek_bar_speed, "field 'seekBarSpeed'", SeekBar.class);
    seekBarSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_bar_speed_num, "field 'seekBarSpeedNum' and method 'click'");
    target.seekBarSpeedNum = Utils.castView(view, R.id.seek_bar_speed_num, "field 'seekBarSpeedNum'", TextView.class);
    seekBarSpeedNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_bar_balance, "field 'seekBarBalance' and method 'click'");
    target.seekBarBalance = Utils.castView(view, R.id.seek_bar_balance, "field 'seekBarBalance'", SeekBar.class);
    seekBarBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_bar_balance_num, "field 'seekBarBalanceNum' and method 'click'");
    target.seekBarBalanceNum = Utils.castView(view, R.id.seek_bar_balance_num, "field 'seekBarBalanceNum'", TextView.class);
    seekBarBalanceNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_bar_volume, "field 'seekBarVolume' and method 'click'");
    target.seekBarVolume = Utils.castView(view, R.id.seek_bar_volume, "field 'seekBarVolume'", SeekBar.class);
    seekBarVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // All three riding-mode RadioButtons lead to the same click method, which decides the mode
    // from the id.
    view = Utils.findRequiredView(source, R.id.riding_mode_learning, "field 'ridingModeLearning' and method 'click'");
    target.ridingModeLearning = Utils.castView(view, R.id.riding_mode_learning, "field 'ridingModeLearning'", RadioButton.class);
    ridingModeLearningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riding_mode_standarg, "field 'ridingModeStandarg' and method 'click'");
    target.ridingModeStandarg = Utils.castView(view, R.id.riding_mode_standarg, "field 'ridingModeStandarg'", RadioButton.class);
    ridingModeStandargView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riding_mode_advanced, "field 'ridingModeAdvanced' and method 'click'");
    target.ridingModeAdvanced = Utils.castView(view, R.id.riding_mode_advanced, "field 'ridingModeAdvanced'", RadioButton.class);
    ridingModeAdvancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_passward, "field 'changePassward' and method 'click'");
    target.changePassward = Utils.castView(view, R.id.change_passward, "field 'changePassward'", RelativeLayout.class);
    changePasswardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The next ten views are bound as fields only, with no listener, so unbind only nulls them and
    // keeps no View field for them.
    target.tab2Mileage = Utils.findRequiredViewAsType(source, R.id.tab_2_mileage, "field 'tab2Mileage'", TextView.class);
    target.tab2Average = Utils.findRequiredViewAsType(source, R.id.tab_2_average, "field 'tab2Average'", TextView.class);
    target.tab2Trips = Utils.findRequiredViewAsType(source, R.id.tab_2_trips, "field 'tab2Trips'", TextView.class);
    target.wheelLock = Utils.findRequiredViewAsType(source, R.id.wheel_lock, "field 'wheelLock'", SwitchButton.class);
    target.motorLockButton = Utils.findRequiredViewAsType(source, R.id.motor_lock_button, "field 'motorLockButton'", SwitchButton.class);
    target.view_page_2 = Utils.findRequiredViewAsType(source, R.id.view_page_2, "field 'view_page_2'", LinearLayout.class);
    target.temp_per = Utils.findRequiredViewAsType(source, R.id.temp_per, "field 'temp_per'", TextView.class);
    target.text_mileage = Utils.findRequiredViewAsType(source, R.id.text_mileage, "field 'text_mileage'", TextView.class);
    target.text_trips = Utils.findRequiredViewAsType(source, R.id.text_trips, "field 'text_trips'", TextView.class);
    target.seek_bar_speed_num_per = Utils.findRequiredViewAsType(source, R.id.seek_bar_speed_num_per, "field 'seek_bar_speed_num_per'", TextView.class);
    // sensor_calibration is looked up after the plain fields but is handled like the clicked
    // views, with its own stored View for unbind.
    view = Utils.findRequiredView(source, R.id.sensor_calibration, "field 'sensor_calibration' and method 'click'");
    target.sensor_calibration = Utils.castView(view, R.id.sensor_calibration, "field 'sensor_calibration'", TextView.class);
    sensorCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Subclasses that override must call super so these bindings are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of failing on the already-cleared View
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twenty-five target fields are cleared so the fragment holds no views once its layout is
    // gone.
    target.mileage = null;
    target.thisTrips = null;
    target.myPaths = null;
    target.diagnose = null;
    target.lightEffects = null;
    target.seekBarSpeed = null;
    target.seekBarSpeedNum = null;
    target.seekBarBalance = null;
    target.seekBarBalanceNum = null;
    target.seekBarVolume = null;
    target.ridingModeLearning = null;
    target.ridingModeStandarg = null;
    target.ridingModeAdvanced = null;
    target.changePassward = null;
    target.tab2Mileage = null;
    target.tab2Average = null;
    target.tab2Trips = null;
    target.wheelLock = null;
    target.motorLockButton = null;
    target.view_page_2 = null;
    target.temp_per = null;
    target.text_mileage = null;
    target.text_trips = null;
    target.seek_bar_speed_num_per = null;
    target.sensor_calibration = null;

    // Listeners are removed through the stored View fields, because the matching target fields
    // were nulled above.
    mileageView.setOnClickListener(null);
    mileageView = null;
    thisTripsView.setOnClickListener(null);
    thisTripsView = null;
    myPathsView.setOnClickListener(null);
    myPathsView = null;
    diagnoseView.setOnClickListener(null);
    diagnoseView = null;
    lightEffectsView.setOnClickListener(null);
    lightEffectsView = null;
    seekBarSpeedView.setOnClickListener(null);
    seekBarSpeedView = null;
    seekBarSpeedNumView.setOnClickListener(null);
    seekBarSpeedNumView = null;
    seekBarBalanceView.setOnClickListener(null);
    seekBarBalanceView = null;
    seekBarBalanceNumView.setOnClickListener(null);
    seekBarBalanceNumView = null;
    seekBarVolumeView.setOnClickListener(null);
    seekBarVolumeView = null;
    ridingModeLearningView.setOnClickListener(null);
    ridingModeLearningView = null;
    ridingModeStandargView.setOnClickListener(null);
    ridingModeStandargView = null;
    ridingModeAdvancedView.setOnClickListener(null);
    ridingModeAdvancedView = null;
    changePasswardView.setOnClickListener(null);
    changePasswardView = null;
    sensorCalibrationView.setOnClickListener(null);
    sensorCalibrationView = null;

    // Clearing target last is what arms the guard at the top for any later call.
    this.target = null;
  }
}
