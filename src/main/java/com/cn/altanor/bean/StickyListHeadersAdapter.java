/*
 * Adapter contract for sticky-header lists: each position supplies a header view and a grouping
 * string ID.
 */
package com.cn.altanor.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    String getHeaderId(int position);

}
