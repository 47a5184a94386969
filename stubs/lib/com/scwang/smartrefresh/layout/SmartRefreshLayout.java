// Small working replacement for SmartRefreshLayout 1.x: a FrameLayout around its content view
// with a header/footer shown over it while pulling, refreshing or loading. A vertical pull at
// the top (refresh) or bottom (load more, once a listener is set) of the content, or
// autoRefresh()/autoLoadMore(), starts one; finishRefresh()/finishLoadMore() end it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header and footer are drawn over the content, which never moves in this stub, unlike the
 * library, which slides the content with the finger.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private RefreshState state = RefreshState.NONE;
    private final int slop;
    private final int trigger;
    private float downY;
    private final Runnable hide = () -> {
        if (state == RefreshState.NONE) setState(RefreshState.NONE);
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader h) {
        if (header != null) removeView(header.getView());
        header = h;
        addEdge(h.getView(), Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter f) {
        if (footer != null) removeView(footer.getView());
        footer = f;
        addEdge(f.getView(), Gravity.BOTTOM);
        return this;
    }

    private void addEdge(View v, int gravity) {
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.NONE) return false;
        // This stub calls the listener at once, without the library's animation of the header into
        // view.
        setState(RefreshState.REFRESHING);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (loadMoreListener == null || state != RefreshState.NONE) return false;
        setState(RefreshState.LOADING);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.REFRESHING) {
            header.onStateChanged(RefreshState.REFRESH_FINISH);
            // The state here returns to NONE at once, while the library holds a finish state until
            // the header has closed.
            state = RefreshState.NONE;
            postDelayed(hide, 300);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.LOADING) {
            footer.onStateChanged(success ? RefreshState.LOAD_FINISH : RefreshState.LOAD_FAILED);
            state = RefreshState.NONE;
            postDelayed(hide, 300);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void setState(RefreshState s) {
        state = s;
        boolean top = s == RefreshState.PULL_DOWN || s == RefreshState.RELEASE_TO_REFRESH || s == RefreshState.REFRESHING;
        boolean bottom = s == RefreshState.PULL_UP || s == RefreshState.RELEASE_TO_LOAD || s == RefreshState.LOADING;
        if (top) header.onStateChanged(s);
        if (bottom) footer.onStateChanged(s);
        header.getView().setVisibility(top ? VISIBLE : GONE);
        footer.getView().setVisibility(bottom ? VISIBLE : GONE);
        if (top) header.getView().bringToFront();
        if (bottom) footer.getView().bringToFront();
    }

    private boolean canScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header.getView() && v != footer.getView()) return v.canScrollVertically(direction);
        }
        return false;
    }

    private boolean pulling() {
        return state == RefreshState.PULL_DOWN || state == RefreshState.RELEASE_TO_REFRESH
                || state == RefreshState.PULL_UP || state == RefreshState.RELEASE_TO_LOAD;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.NONE) {
            float dy = ev.getY() - downY;
            return dy > slop && enableRefresh && !canScroll(-1)
                    || dy < -slop && loadMoreListener != null && !canScroll(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && (state == RefreshState.NONE || pulling())) {
            if (dy > 0 && enableRefresh) {
                setState(dy > trigger ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_DOWN);
            } else if (dy < 0 && loadMoreListener != null) {
                setState(-dy > trigger ? RefreshState.RELEASE_TO_LOAD : RefreshState.PULL_UP);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulling()) {
            RefreshState s = state;
            setState(RefreshState.NONE);
            if (action == MotionEvent.ACTION_UP && s == RefreshState.RELEASE_TO_REFRESH) autoRefresh();
            if (action == MotionEvent.ACTION_UP && s == RefreshState.RELEASE_TO_LOAD) autoLoadMore();
        }
        return true;
    }
}
