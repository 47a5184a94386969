// Small working replacement for SmartRefreshLayout 1.x's RefreshHeader: a view told the state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);
}
