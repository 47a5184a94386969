/*
 * Lists feedback entries as numbered lines of their content and passes row taps to an optional
 * listener. The constructor keeps the caller's list, or an empty one when given null. refreshData
 * clears it, refills it and redraws. loadMoreData only appends. Each bound row shows
 * "number.content" and sends its CheckFeedBackBean.ItemsBean back through
 * OnFeedBackItemClickListener.
 */
package com.app.login_ky.ui.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.CheckFeedBackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

    /**
     * When the constructor gets a non-null list, this is that same list object, so later clears
     * and appends also change the caller's list.
     */
    private List<CheckFeedBackBean.ItemsBean> lists = new ArrayList<>();

    private OnFeedBackItemClickListener mListener;

    private Context mContext;

    public FeedBackListAdapter(List<CheckFeedBackBean.ItemsBean> beans, OnFeedBackItemClickListener listener) {
        if (beans != null) {
            this.lists = beans;
        }
        this.mListener = listener;
    }

    /**
     * beans must be non-null because it goes straight to addAll. The clear happens first, so the
     * old rows are gone before the new ones are added.
     */
    public void refreshData(List<CheckFeedBackBean.ItemsBean> beans) {
        lists.clear();
        this.lists.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * No change notification is sent here, so the caller has to notify the adapter for the new
     * rows to appear.
     */
    public void loadMoreData(List<CheckFeedBackBean.ItemsBean> beans) {
        this.lists.addAll(beans);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_feed_list_item"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CheckFeedBackBean.ItemsBean bean = lists.get(position);
        // Numbering starts at one. Position 2 with content "No reward" reads "3.No reward".
        holder.mFeedBackTitle.setText((position + 1) + "." + bean.getContent());

        // The listener receives the bean captured for this row at bind time.
        holder.mFeedBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener was given, a tap does nothing.
                if (mListener != null) {
                    mListener.onFeedBackItemClicked(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mFeedBackTitle;
        public RelativeLayout mFeedBackItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mFeedBackTitle = itemView.findViewById(ResourceUtils.getViewId("feed_back_title_tv"));
            mFeedBackItem = itemView.findViewById(ResourceUtils.getViewId("feed_back_item_rl"));
        }
    }

    public interface OnFeedBackItemClickListener {
        void onFeedBackItemClicked(CheckFeedBackBean.ItemsBean item);
    }

}
