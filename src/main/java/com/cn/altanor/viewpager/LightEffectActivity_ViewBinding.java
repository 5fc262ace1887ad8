/*
 * Binds the light effect screen's top bar, four mode labels and a switch into the target. The back
 * arrow and the four mode labels each get a debouncing listener that calls the same onClick with
 * the tapped view, while the search icon, title and switch are only looked up. The switch comes
 * from the kyleduo switchbutton library. unbind clears all eight fields, removes the five
 * listeners through its private view copies and then refuses to run again.
 */
package com.cn.altanor.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds the light effect views and routes the mode buttons and back arrow to LightEffectActivity.onClick.
 */
public class LightEffectActivity_ViewBinding<T extends LightEffectActivity> implements Unbinder {
  /**
   * Null once unbind has run; checked so that a second unbind is refused.
   */
  protected T target;

  /**
   * One private reference per clickable view, kept so unbind can detach each listener.
   */
  private View topActionBackView;

  private View mode1View;

  private View mode2View;

  private View mode3View;

  private View mode4View;

  @UiThread
  public LightEffectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if top_action_back is missing or is not an ImageView; the later lookups then never
    // run.
    view = Utils.findRequiredView(source, R.id.top_action_back, "field 'topActionBack' and method 'onClick'");
    target.topActionBack = Utils.castView(view, R.id.top_action_back, "field 'topActionBack'", ImageView.class);
    topActionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is set, so taps on the search icon are not routed through this binding.
    target.topActionSearch = Utils.findRequiredViewAsType(source, R.id.top_action_search, "field 'topActionSearch'", ImageView.class);
    target.topActionTitle = Utils.findRequiredViewAsType(source, R.id.top_action_title, "field 'topActionTitle'", TextView.class);
    // The mode labels are TextViews and all share onClick, so the activity must tell the four
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.mode_1, "field 'mode1' and method 'onClick'");
    target.mode1 = Utils.castView(view, R.id.mode_1, "field 'mode1'", TextView.class);
    mode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_2, "field 'mode2' and method 'onClick'");
    target.mode2 = Utils.castView(view, R.id.mode_2, "field 'mode2'", TextView.class);
    mode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_3, "field 'mode3' and method 'onClick'");
    target.mode3 = Utils.castView(view, R.id.mode_3, "field 'mode3'", TextView.class);
    mode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_4, "field 'mode4' and method 'onClick'");
    target.mode4 = Utils.castView(view, R.id.mode_4, "field 'mode4'", TextView.class);
    mode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch gets no listener here, so its changes are not seen through this binding.
    target.lightEffect = Utils.findRequiredViewAsType(source, R.id.light_effect, "field 'lightEffect'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActionBack = null;
    target.topActionSearch = null;
    target.topActionTitle = null;
    target.mode1 = null;
    target.mode2 = null;
    target.mode3 = null;
    target.mode4 = null;
    target.lightEffect = null;

    // The fields were cleared first; the listeners come off through the private copies, and each
    // copy is then nulled so the binding keeps no view.
    topActionBackView.setOnClickListener(null);
    topActionBackView = null;
    mode1View.setOnClickListener(null);
    mode1View = null;
    mode2View.setOnClickListener(null);
    mode2View = null;
    mode3View.setOnClickListener(null);
    mode3View = null;
    mode4View.setOnClickListener(null);
    mode4View = null;

    this.target = null;
  }
}
