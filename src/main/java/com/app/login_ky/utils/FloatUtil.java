/*
 * Keeps at most one floating ball view behind a lazily created singleton. Showing always destroys
 * any current ball and builds a new one for the given context, unless FloatNoDisplayUtil lists
 * that context. The new ball is hidden again right away when the stored float panel setting is
 * missing or its display flag is "0". The other methods act only when a ball exists, and the
 * public ones synchronize on the singleton so that replacing and hiding the ball do not
 * interleave.
 */
package com.app.login_ky.utils;

import android.content.Context;
import android.view.View;

import com.app.commom_ky.utils.FloatNoDisplayUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.view.FloatView;

/**
 * 悬浮球管理
 */
public class FloatUtil {

    private static FloatUtil instance;
    /**
     * Static, so every caller shares the same ball, and it is replaced whenever showFloatView
     * runs.
     */
    private static FloatView floatView;


    private FloatUtil() {

    }

    public static FloatUtil getInstance() {
        if (instance == null) {
            instance = new FloatUtil();
        }

        return instance;
    }

    public synchronized void showFloatView(Context mContext) {
        if (FloatNoDisplayUtil.getInstance().contains(mContext)) {
            return;
        }

        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }

        initFloatView(mContext, null);
    }

    public synchronized void showFloatView(Context mContext, FloatView.OnFloatBallClickListener listener) {
        if (FloatNoDisplayUtil.getInstance().contains(mContext)) {
            return;
        }
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }
        initFloatView(mContext, listener);
    }

    public synchronized void spreadFloatView() {
        if (floatView != null) {
            floatView.spreadView();
        }
    }

    public synchronized void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    private void initFloatView(Context mContext, FloatView.OnFloatBallClickListener listener) {
        floatView = new FloatView(mContext, listener);
        floatView.show();
        // A missing panel config counts as "do not display": the ball is still created and shown,
        // then immediately hidden and destroyed.
        if (UserInfoOperateUtil.getFloatPanel() == null || UserInfoOperateUtil.getFloatPanel().getDisplay().equals("0")) {//不显示悬浮球
            hideFloatView(mContext);
        }
    }

    public synchronized void stopHandler(Context mContext) {
        if (FloatNoDisplayUtil.getInstance().contains(mContext)) {
            return;
        }

        if (floatView == null) {
            return;
        }

        floatView.stopHandler();
    }

    public synchronized void hideFloatView(Context mContext) {
        if (floatView == null) {
            return;
        }
        floatView.setVisibility(View.GONE);
        floatView.destroy();
    }

    /**
     * The context argument is not consulted. The answer comes from the current ball alone, and is
     * false when none has been built.
     */
    public synchronized boolean isShowing(Context context) {
        if (floatView != null) {
            return floatView.isShow();
        } else {
            return false;
        }
    }
}
