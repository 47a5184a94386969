package com.app.commom_ky.holder;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page stack of one dialog. A page is built by fillViewHolder once, when it is started; a
 * covered page keeps its views and gets them back when it comes to the top again.
 */
public class TransactionDelegate {
    private final List<ISupportHolder> mStack = new ArrayList<>();
    private final Map<ISupportHolder, List<View>> mCovered = new HashMap<>();
    private ViewGroup mContainer;

    public void loadRootHolder(ViewGroup container, ISupportHolder holder) {
        onDestroy();
        mContainer = container;
        start(holder);
    }

    public void start(ISupportHolder holder) {
        if (!mStack.isEmpty()) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                views.add(mContainer.getChildAt(i));
            }
            mCovered.put(top(), views);
        }
        mStack.add(holder);
        mContainer.removeAllViews();
        holder.fillViewHolder(mContainer);
    }

    public void pop() {
        if (mStack.size() > 1) {
            mStack.remove(mStack.size() - 1).onDestroyView();
            mContainer.removeAllViews();
            for (View view : mCovered.remove(top())) {
                mContainer.addView(view);
            }
        } else if (!mStack.isEmpty()) {
            top().getSupportDialog().onDialogDismiss();
        }
    }

    public void onBackPressed() {
        pop();
    }

    public void onDestroy() {
        for (ISupportHolder holder : mStack) {
            holder.onDestroyView();
        }
        mStack.clear();
        mCovered.clear();
    }

    private ISupportHolder top() {
        return mStack.get(mStack.size() - 1);
    }
}
