// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): callback for a
// click on a view inside a row (raw adapter type, so callers may name any type arguments).
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

@SuppressWarnings("rawtypes")
public interface OnItemChildClickListener {
    void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
