// Small working replacement for SmartRefreshLayout 1.x's ClassicsFooter: a centred text line.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        // The texts are fixed in this stub, unlike the library, whose footer takes them from
        // public static fields.
        if (state == RefreshState.PULL_UP) setText("Pull up to load more");
        else if (state == RefreshState.RELEASE_TO_LOAD) setText("Release to load more");
        else if (state == RefreshState.LOADING) setText("Loading...");
        else if (state == RefreshState.LOAD_FINISH) setText("Load finished");
        else if (state == RefreshState.LOAD_FAILED) setText("Load failed");
    }
}
