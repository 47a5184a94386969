package com.app.commom_ky.holder;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class SupportLayoutHolder implements ISupportHolder {
    protected ISupportDialog mSupportDialog;
    protected Activity mContext;
    private Bundle mArguments;
    private ViewGroup mContainer;

    public SupportLayoutHolder(ISupportDialog supportDialog) {
        mSupportDialog = supportDialog;
        mContext = supportDialog.getMContext();
    }

    @Override
    public ISupportDialog getSupportDialog() {
        return mSupportDialog;
    }

    @Override
    public void onDestroyView() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    /** Opens a page on top of the dialog's page stack. */
    public void start(ISupportHolder holder) {
        mSupportDialog.getTransactionDelegate().start(holder);
    }

    /** Back one page; on the root page this closes the dialog. */
    public void pop() {
        mSupportDialog.getTransactionDelegate().pop();
    }

    /** The container that show() fills, e.g. the area under a tab bar. */
    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    /** Replaces what the container shows by the child page. */
    public void show(ISupportHolder child) {
        mContainer.removeAllViews();
        child.fillViewHolder(mContainer);
    }
}
