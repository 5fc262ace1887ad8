/*
 * Wires the settings activity's back arrow and three rows. Each is found in the root view, stored
 * in the target's matching field and given a debouncing listener that calls the target's onClick
 * with the tapped view. Private copies of those four views outlive the nulled target fields, so
 * unbind can still remove the listeners; unbind works once and then throws.
 */
package com.cn.altanor.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;

/**
 * Binds the settings screen's rows and routes their clicks to SettingActivity.onClick.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View settingBackView;

  private View settingItem1View;

  private View settingItem3View;

  private View settingItem4View;

  /**
   * Runs on the UI thread. It throws as soon as one of the four ids is missing from the layout or
   * is not of the cast type, and the views bound before that point stay in place.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'onClick'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    // Clicks that follow too closely after one already handled are dropped until the listener's
    // posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onClick serves all four views.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_1, "field 'settingItem1' and method 'onClick'");
    target.settingItem1 = Utils.castView(view, R.id.setting_item_1, "field 'settingItem1'", RelativeLayout.class);
    settingItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_3, "field 'settingItem3' and method 'onClick'");
    target.settingItem3 = Utils.castView(view, R.id.setting_item_3, "field 'settingItem3'", RelativeLayout.class);
    settingItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_4, "field 'settingItem4' and method 'onClick'");
    target.settingItem4 = Utils.castView(view, R.id.setting_item_4, "field 'settingItem4'", RelativeLayout.class);
    settingItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared first; the listeners are then removed through the private view
    // fields, which still hold the views.
    target.settingBack = null;
    target.settingItem1 = null;
    target.settingItem3 = null;
    target.settingItem4 = null;

    settingBackView.setOnClickListener(null);
    settingBackView = null;
    settingItem1View.setOnClickListener(null);
    settingItem1View = null;
    settingItem3View.setOnClickListener(null);
    settingItem3View = null;
    settingItem4View.setOnClickListener(null);
    settingItem4View = null;

    this.target = null;
  }
}
