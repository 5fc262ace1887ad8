/*
 * Binds five views of the main screen from the given root into the target's fields. Only the two
 * radio buttons also get debouncing click listeners that forward to onClick, and unbind clears all
 * the fields and both listeners. The group, the root layout and the fragment container are looked
 * up and type-checked in one step.
 */
package com.cn.altanor.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;

/**
 * Binds the main screen's views and routes both tab buttons to MainActivity.onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View connectBottomActionRb1View;

  private View connectBottomActionRb2View;

  /**
   * If any of the five ids is missing, or has a view of another type, this constructor throws, so
   * the layout must declare all of them.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.connectBottomActionGroup = Utils.findRequiredViewAsType(source, R.id.connect_bottom_action_group, "field 'connectBottomActionGroup'", RadioGroup.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.connect_bottom_action_rb1, "field 'connectBottomActionRb1' and method 'onClick'");
    target.connectBottomActionRb1 = Utils.castView(view, R.id.connect_bottom_action_rb1, "field 'connectBottomActionRb1'", RadioButton.class);
    connectBottomActionRb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the clicked view, so the activity decides from
        // that view which tab was chosen.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_bottom_action_rb2, "field 'connectBottomActionRb2' and method 'onClick'");
    target.connectBottomActionRb2 = Utils.castView(view, R.id.connect_bottom_action_rb2, "field 'connectBottomActionRb2'", RadioButton.class);
    connectBottomActionRb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.connectBottomActionGroup = null;
    target.activityMain = null;
    target.connectBottomActionRb1 = null;
    target.connectBottomActionRb2 = null;
    target.fragmentContainer = null;

    // Only the two views that got listeners are kept, so only they are detached here.
    connectBottomActionRb1View.setOnClickListener(null);
    connectBottomActionRb1View = null;
    connectBottomActionRb2View.setOnClickListener(null);
    connectBottomActionRb2View = null;

    this.target = null;
  }
}
