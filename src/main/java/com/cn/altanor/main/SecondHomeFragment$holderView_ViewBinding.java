/*
 * Fills the calibration popup holder's image and two buttons from the popup's root and clears them
 * on unbind. No listeners are set here, so the fragment attaches them after binding.
 */
package com.cn.altanor.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altanor.R;

/**
 * Binds the sensor calibration popup; SecondHomeFragment sets the listeners.
 */
public class SecondHomeFragment$holderView_ViewBinding<T extends SecondHomeFragment.holderView> implements Unbinder {
  protected T target;

  @UiThread
  public SecondHomeFragment$holderView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when any of the three ids is missing or its view is not the expected ImageView or
    // Button, so the popup layout must hold all three.
    target.sensor_image = Utils.findRequiredViewAsType(source, R.id.sensor_image, "field 'sensor_image'", ImageView.class);
    target.sensor_calibration_cancel = Utils.findRequiredViewAsType(source, R.id.sensor_calibration_cancel, "field 'sensor_calibration_cancel'", Button.class);
    target.sensor_calibration_start = Utils.findRequiredViewAsType(source, R.id.sensor_calibration_start, "field 'sensor_calibration_start'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sensor_image = null;
    target.sensor_calibration_cancel = null;
    target.sensor_calibration_start = null;

    // Nulling target makes any later unbind throw.
    this.target = null;
  }
}
