/*
 * Connects DiagnoseActivity's annotated fields and onClick to views inside a given source view.
 * The constructor looks up each required id, casts it, stores it on target, and gives setting_back
 * and rl_diagnose a listener that calls target.onClick. unbind reverses this by nulling the fields
 * and removing both listeners. It works once, since a second call finds target null and throws.
 */
package com.cn.altanor.viewpager;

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
import com.cn.altanor.customeview.RoundProgress;

public class DiagnoseActivity_ViewBinding<T extends DiagnoseActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener after target's field is cleared.
   */
  private View settingBackView;

  private View rlDiagnoseView;

  @UiThread
  public DiagnoseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent; the description names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'onClick'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    // Ignores further clicks until it re-enables itself, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Finds and casts in one step; these views get no listener.
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgress.class);
    target.imageDiagnose1 = Utils.findRequiredViewAsType(source, R.id.image_diagnose_1, "field 'imageDiagnose1'", TextView.class);
    target.imageDiagnose2 = Utils.findRequiredViewAsType(source, R.id.image_diagnose_2, "field 'imageDiagnose2'", TextView.class);
    target.imageDiagnose3 = Utils.findRequiredViewAsType(source, R.id.image_diagnose_3, "field 'imageDiagnose3'", TextView.class);
    target.imageDiagnose4 = Utils.findRequiredViewAsType(source, R.id.image_diagnose_4, "field 'imageDiagnose4'", TextView.class);
    target.imageDiagnose5 = Utils.findRequiredViewAsType(source, R.id.image_diagnose_5, "field 'imageDiagnose5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_diagnose, "field 'rl_diagnose' and method 'onClick'");
    target.rl_diagnose = Utils.castView(view, R.id.rl_diagnose, "field 'rl_diagnose'", RelativeLayout.class);
    rlDiagnoseView = view;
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

    target.settingBack = null;
    target.roundProgressBar = null;
    target.imageDiagnose1 = null;
    target.imageDiagnose2 = null;
    target.imageDiagnose3 = null;
    target.imageDiagnose4 = null;
    target.imageDiagnose5 = null;
    target.rl_diagnose = null;

    // Removing the listeners stops the views from holding a reference to target.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
    rlDiagnoseView.setOnClickListener(null);
    rlDiagnoseView = null;

    this.target = null;
  }
}
