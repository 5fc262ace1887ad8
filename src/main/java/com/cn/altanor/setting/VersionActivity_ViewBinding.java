/*
 * Binds the version screen's two text views, an image and the back arrow into the target, and
 * gives only the arrow a debouncing listener. unbind clears the four fields, detaches that
 * listener and may run only once.
 */
package com.cn.altanor.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;

/**
 * Binds the version screen's views; the back arrow calls VersionActivity.onClick.
 */
public class VersionActivity_ViewBinding<T extends VersionActivity> implements Unbinder {
  protected T target;

  private View settingBackView;

  @UiThread
  public VersionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field app_version is filled from the id version; here the field name and the id name
    // differ.
    target.app_version = Utils.findRequiredViewAsType(source, R.id.version, "field 'app_version'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'onClick'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, so the tapped view is not passed on.
        target.onClick();
      }
    });
    target.settingText = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'settingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.app_version = null;
    target.iv1 = null;
    target.settingBack = null;
    target.settingText = null;

    // The private copy is needed because target.settingBack was already nulled just above; it is
    // the only way left to reach the arrow.
    settingBackView.setOnClickListener(null);
    settingBackView = null;

    this.target = null;
  }
}
