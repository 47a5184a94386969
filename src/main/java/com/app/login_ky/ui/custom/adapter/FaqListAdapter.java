/*
 * Lists FAQ entries as numbered titles in a RecyclerView and reports taps to an optional listener.
 * The data list starts empty or is the caller's own list. refreshData replaces the contents and
 * redraws. loadMoreData appends without signalling a change. onBindViewHolder turns each position
 * into a "number.title" label and gives the row a click handler that passes back that row's Faq.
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
import com.app.login_ky.bean.Faq;

import java.util.ArrayList;
import java.util.List;

public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.ViewHolder> {

    /**
     * If the constructor receives a list, this field refers to that same list, so refreshData and
     * loadMoreData change the caller's list too.
     */
    private List<Faq> lists = new ArrayList<>();

    private OnFaqItemClickListener mListener;

    private Context mContext;

    public FaqListAdapter(List<Faq> beans, OnFaqItemClickListener listener) {
        if (beans != null) {
            this.lists = beans;
        }
        this.mListener = listener;
    }

    public void refreshData(List<Faq> beans) {
        // When beans is null, the list ends up empty and the view is still redrawn.
        lists.clear();
        if (beans != null) {
            this.lists.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing here tells the RecyclerView about the change, so the caller must notify the adapter
     * before new rows show.
     */
    public void loadMoreData(List<Faq> beans) {
        this.lists.addAll(beans);
    }

    @NonNull
    @Override
    public FaqListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_faq_list_item"), null);
        return new FaqListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqListAdapter.ViewHolder holder, int position) {
        Faq bean = lists.get(position);
        // The number is one-based. Position 0 with title "Login" shows "1.Login".
        holder.faqtitle_tv.setText((position + 1) + "." + bean.getTitle());

        // The click handler captures the Faq bound at this moment, so a tap reports the entry that
        // the row was last bound to.
        holder.mFeedBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (mListener != null) {
                    mListener.onFaqItemClicked(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mFeedBackItem;
        public TextView faqtitle_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            mFeedBackItem = itemView.findViewById(ResourceUtils.getViewId("feed_back_item_rl"));
            faqtitle_tv = itemView.findViewById(ResourceUtils.getViewId("faqtitle_tv"));
        }
    }

    public interface OnFaqItemClickListener {
        void onFaqItemClicked(Faq item);
    }

}
