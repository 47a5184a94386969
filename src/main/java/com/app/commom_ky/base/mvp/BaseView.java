package com.app.commom_ky.base.mvp;

/**
 * Calls a presenter makes to show toasts, loading and failures.
 */
public interface BaseView {
    void showToast(int resId);

    void showToast(String msg);

    void showLoadingView();

    void dismissLoadView();

    void loadDataFail(String msg);
}
