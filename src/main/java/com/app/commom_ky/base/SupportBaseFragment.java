/*
 * Gives the pages shown in a dialog the BaseView behaviour their presenters call: toasts, the
 * shared loading indicator and failure messages, all through the mContext held by
 * SupportLayoutHolder.
 */
package com.app.commom_ky.base;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.ToastUtils;

/**
 * A page shown inside a SupportDialog, and the view of its presenters.
 */
public abstract class SupportBaseFragment extends SupportLayoutHolder implements BaseView {

    public SupportBaseFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void showToast(int resId) {
        // The resource id is resolved through the page's context, then shown by the string
        // overload.
        showToast(mContext.getString(resId));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(mContext, msg);
    }

    @Override
    public void showLoadingView() {
        LoadingUtils.getInstance().showLoading(mContext);
    }

    @Override
    public void dismissLoadView() {
        LoadingUtils.getInstance().dismissLoading();
    }

    @Override
    public void loadDataFail(String msg) {
        // A null or empty message shows nothing, so a failure can stay silent.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
