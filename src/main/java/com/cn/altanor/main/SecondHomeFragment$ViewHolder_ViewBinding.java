/*
 * Fills the popup holder's two buttons and three text fields from the popup's root view, and
 * clears them on unbind. It adds no listeners, so the fragment attaches them itself after binding.
 */
package com.cn.altanor.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altanor.R;

/**
 * Binds the change password popup; SecondHomeFragment sets the listeners.
 */
public class SecondHomeFragment$ViewHolder_ViewBinding<T extends SecondHomeFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SecondHomeFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, so the popup layout
    // must contain all five.
    target.oldPassward = Utils.findRequiredViewAsType(source, R.id.old_passward, "field 'oldPassward'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.newPassward = Utils.findRequiredViewAsType(source, R.id.new_passward, "field 'newPassward'", EditText.class);
    target.againNewPassward = Utils.findRequiredViewAsType(source, R.id.again_new_passward, "field 'againNewPassward'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means already unbound, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPassward = null;
    target.cancel = null;
    target.save = null;
    target.newPassward = null;
    target.againNewPassward = null;

    this.target = null;
  }
}
