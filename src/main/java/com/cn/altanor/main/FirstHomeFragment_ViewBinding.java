/*
 * Connects a FirstHomeFragment to its inflated layout by looking up eleven views by id and
 * assigning them to the fragment's fields. Four of those views also get click listeners that
 * forward to the fragment's onClick. unbind reverses this by nulling the fields and detaching the
 * listeners.
 */
package com.cn.altanor.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;
import com.cn.altanor.customeview.RoundProgressBar;

public class FirstHomeFragment_ViewBinding<T extends FirstHomeFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View mainConnectingView;

  private View mainLightView;

  private View mainStandbyOnView;

  private View addSwagView;

  @UiThread
  public FirstHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the layout lacks the id or the view has another type; the
    // quoted field name goes into that error message.
    target.mainSpeedMile = Utils.findRequiredViewAsType(source, R.id.main_speed_mile, "field 'mainSpeedMile'", TextView.class);
    target.mainPowerZero = Utils.findRequiredViewAsType(source, R.id.main_power_zero, "field 'mainPowerZero'", ImageView.class);
    target.mainMph = Utils.findRequiredViewAsType(source, R.id.main_mph, "field 'mainMph'", TextView.class);
    target.mainPowerNum = Utils.findRequiredViewAsType(source, R.id.main_power_num, "field 'mainPowerNum'", TextView.class);
    // The view is looked up once and then cast, so the same object serves as both the field value
    // and the click source.
    view = Utils.findRequiredView(source, R.id.main_connecting, "field 'mainConnecting' and method 'onClick'");
    target.mainConnecting = Utils.castView(view, R.id.main_connecting, "field 'mainConnecting'", TextView.class);
    mainConnectingView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, then passes the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_light, "field 'mainLight' and method 'onClick'");
    target.mainLight = Utils.castView(view, R.id.main_light, "field 'mainLight'", TextView.class);
    mainLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_standby_on, "field 'mainStandbyOn' and method 'onClick'");
    target.mainStandbyOn = Utils.castView(view, R.id.main_standby_on, "field 'mainStandbyOn'", TextView.class);
    mainStandbyOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_swag, "field 'add_swag' and method 'onClick'");
    target.add_swag = Utils.castView(view, R.id.add_swag, "field 'add_swag'", RelativeLayout.class);
    addSwagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.main_speed_km_num = Utils.findRequiredViewAsType(source, R.id.main_speed_km_num, "field 'main_speed_km_num'", TextView.class);
    target.main_speed_mile_num = Utils.findRequiredViewAsType(source, R.id.main_speed_mile_num, "field 'main_speed_mile_num'", TextView.class);
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainSpeedMile = null;
    target.mainPowerZero = null;
    target.mainMph = null;
    target.mainPowerNum = null;
    target.mainConnecting = null;
    target.mainLight = null;
    target.mainStandbyOn = null;
    target.add_swag = null;
    target.main_speed_km_num = null;
    target.main_speed_mile_num = null;
    target.roundProgressBar = null;

    // Removing the listeners drops their references to the fragment as well as the fields.
    mainConnectingView.setOnClickListener(null);
    mainConnectingView = null;
    mainLightView.setOnClickListener(null);
    mainLightView = null;
    mainStandbyOnView.setOnClickListener(null);
    mainStandbyOnView = null;
    addSwagView.setOnClickListener(null);
    addSwagView = null;

    this.target = null;
  }
}
