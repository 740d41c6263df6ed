// Stand-in for SmartRefreshLayout v1 (not served on Maven Central): called when the user pulls
// the content up at its bottom.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
