/*
 * Butter Knife view binding for SearchBluetoothActivity. The constructor looks up each view by id
 * in source and stores it in the activity's fields. It also routes clicks on the back and search
 * views to the activity's onClick. unbind clears those fields and listeners, and it throws if
 * called a second time.
 */
package com.cn.altanor.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altanor.R;

public class SearchBluetoothActivity_ViewBinding<T extends SearchBluetoothActivity> implements Unbinder {
  protected T target;

  private View topActionBackView;

  private View topActionSearchView;

  @UiThread
  public SearchBluetoothActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.top_action_back, "field 'topActionBack' and method 'onClick'");
    target.topActionBack = Utils.castView(view, R.id.top_action_back, "field 'topActionBack'", ImageView.class);
    topActionBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps do
    // not toggle scanning twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topActionTitle = Utils.findRequiredViewAsType(source, R.id.top_action_title, "field 'topActionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_action_search, "field 'topActionSearch' and method 'onClick'");
    target.topActionSearch = Utils.castView(view, R.id.top_action_search, "field 'topActionSearch'", ImageView.class);
    topActionSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchBluetoothRecycleview = Utils.findRequiredViewAsType(source, R.id.search_bluetooth_recycleview, "field 'searchBluetoothRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActionBack = null;
    target.topActionTitle = null;
    target.topActionSearch = null;
    target.searchBluetoothRecycleview = null;

    topActionBackView.setOnClickListener(null);
    topActionBackView = null;
    topActionSearchView.setOnClickListener(null);
    topActionSearchView = null;

    this.target = null;
  }
}
