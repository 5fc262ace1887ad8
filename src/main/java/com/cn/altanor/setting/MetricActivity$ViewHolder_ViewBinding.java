/*
 * Fills the four popup fields of a MetricActivity.ViewHolder from a view tree and clears them
 * again; no listeners are attached here, so unbind only nulls fields.
 */
package com.cn.altanor.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altanor.R;

public class MetricActivity$ViewHolder_ViewBinding<T extends MetricActivity.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread; findRequiredViewAsType throws if an id is missing or the view has
   * another type.
   */
  @UiThread
  public MetricActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.connectPopuwindowText = Utils.findRequiredViewAsType(source, R.id.connect_popuwindow_text, "field 'connectPopuwindowText'", TextView.class);
    target.connectPopuwindowYes = Utils.findRequiredViewAsType(source, R.id.connect_popuwindow_yes, "field 'connectPopuwindowYes'", Button.class);
    target.connectPopuwindowNo = Utils.findRequiredViewAsType(source, R.id.connect_popuwindow_no, "field 'connectPopuwindowNo'", Button.class);
    target.connectPopuwindowRl = Utils.findRequiredViewAsType(source, R.id.connect_popuwindow_rl, "field 'connectPopuwindowRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.connectPopuwindowText = null;
    target.connectPopuwindowYes = null;
    target.connectPopuwindowNo = null;
    target.connectPopuwindowRl = null;

    this.target = null;
  }
}
