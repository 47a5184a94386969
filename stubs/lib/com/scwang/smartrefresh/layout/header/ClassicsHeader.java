// Small working replacement for SmartRefreshLayout 1.x's ClassicsHeader: a centred text line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * This stub shows only a line of text, while the library's header also draws an arrow, a
     * progress icon and the last update time.
     */
    @Override
    public void onStateChanged(RefreshState state) {
        if (state == RefreshState.PULL_DOWN) setText(REFRESH_HEADER_PULLING);
        else if (state == RefreshState.RELEASE_TO_REFRESH) setText(REFRESH_HEADER_RELEASE);
        else if (state == RefreshState.REFRESHING) setText(REFRESH_HEADER_REFRESHING);
        else if (state == RefreshState.REFRESH_FINISH) setText(REFRESH_HEADER_FINISH);
    }
}
