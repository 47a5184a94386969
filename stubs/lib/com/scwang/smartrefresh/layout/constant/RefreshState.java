// Small working replacement for SmartRefreshLayout 1.x's states: the layout's state while idle,
// pulling, refreshing or loading, and the finish states shown by the header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    NONE, PULL_DOWN, RELEASE_TO_REFRESH, REFRESHING, REFRESH_FINISH,
    PULL_UP, RELEASE_TO_LOAD, LOADING, LOAD_FINISH, LOAD_FAILED
}
