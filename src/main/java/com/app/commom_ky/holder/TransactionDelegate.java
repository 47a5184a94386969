package com.app.commom_ky.holder;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of one dialog. Only the top page has views in the container: a page is built
 * again by fillViewHolder when it comes back to the top.
 */
public class TransactionDelegate {
    private final List<ISupportHolder> mStack = new ArrayList<>();
    private ViewGroup mContainer;

    public void loadRootHolder(ViewGroup container, ISupportHolder holder) {
        onDestroy();
        mContainer = container;
        start(holder);
    }

    public void start(ISupportHolder holder) {
        if (!mStack.isEmpty()) {
            top().onDestroyView();
        }
        mStack.add(holder);
        fill(holder);
    }

    public void pop() {
        if (mStack.size() > 1) {
            mStack.remove(mStack.size() - 1).onDestroyView();
            fill(top());
        } else if (!mStack.isEmpty()) {
            top().getSupportDialog().onDialogDismiss();
        }
    }

    public void onBackPressed() {
        pop();
    }

    public void onDestroy() {
        if (!mStack.isEmpty()) {
            top().onDestroyView();
            mStack.clear();
        }
    }

    private ISupportHolder top() {
        return mStack.get(mStack.size() - 1);
    }

    private void fill(ISupportHolder holder) {
        mContainer.removeAllViews();
        holder.fillViewHolder(mContainer);
    }
}
