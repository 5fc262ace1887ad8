/*
 * Ties the metric settings screen's views to the activity's fields and sends clicks on four of
 * them to the activity's click(View) method. The constructor finds each view by id, checks its
 * type and stores it on the target. The four clicked views are also kept here, so unbind can
 * remove their listeners after clearing the target's fields.
 */
package com.cn.altanor.setting;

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

public class MetricActivity_ViewBinding<T extends MetricActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which turns any later unbind into an exception.
   */
  protected T target;

  /**
   * These four fields are the clicked views, kept so their listeners can be removed after the
   * target's fields are nulled.
   */
  private View settingTextItem1SaveView;

  private View settingBackView;

  private View settingItem3View;

  private View settingItem4View;

  /**
   * Must run on the main thread; a missing id or a view of the wrong type throws here.
   */
  @UiThread
  public MetricActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_text_item_1_save, "field 'settingTextItem1Save' and method 'click'");
    target.settingTextItem1Save = Utils.castView(view, R.id.setting_text_item_1_save, "field 'settingTextItem1Save'", TextView.class);
    settingTextItem1SaveView = view;
    // Debouncing drops a second tap made before the first is handled, so one fast double tap on
    // save opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'setting_back' and method 'click'");
    target.setting_back = Utils.castView(view, R.id.setting_back, "field 'setting_back'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The root layout and the two tick images are bound without listeners and are only nulled in
    // unbind.
    target.activity_metric = Utils.findRequiredViewAsType(source, R.id.activity_metric, "field 'activity_metric'", RelativeLayout.class);
    target.settingImageItem3 = Utils.findRequiredViewAsType(source, R.id.setting_image_item_3, "field 'settingImageItem3'", ImageView.class);
    // The two unit rows are clickable; click tells them apart by id.
    view = Utils.findRequiredView(source, R.id.setting_item_3, "field 'settingItem3' and method 'click'");
    target.settingItem3 = Utils.castView(view, R.id.setting_item_3, "field 'settingItem3'", RelativeLayout.class);
    settingItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.settingImageItem4 = Utils.findRequiredViewAsType(source, R.id.setting_image_item_4, "field 'settingImageItem4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_item_4, "field 'settingItem4' and method 'click'");
    target.settingItem4 = Utils.castView(view, R.id.setting_item_4, "field 'settingItem4'", RelativeLayout.class);
    settingItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Overrides must call super so the listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.settingTextItem1Save = null;
    target.setting_back = null;
    target.activity_metric = null;
    target.settingImageItem3 = null;
    target.settingItem3 = null;
    target.settingImageItem4 = null;
    target.settingItem4 = null;

    // The listener on each stored view is cleared, and then the reference is released.
    settingTextItem1SaveView.setOnClickListener(null);
    settingTextItem1SaveView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
    settingItem3View.setOnClickListener(null);
    settingItem3View = null;
    settingItem4View.setOnClickListener(null);
    settingItem4View = null;

    // Cleared last so the guard at the top stops a second unbind.
    this.target = null;
  }
}
