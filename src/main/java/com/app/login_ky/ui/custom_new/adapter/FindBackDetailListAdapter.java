/*
 * RecyclerView adapter that lists the replies of one feedback entry. Each row takes a reply from
 * the held FindbackBean, picks a title string by the reply's type, turns its creation time in
 * seconds into "yyyy-MM-dd HH:mm" text, and shows its content. The bean sits in one field: setData
 * swaps it and asks for a full redraw, and getItemCount reads the size of its reply list. The
 * layout, view ids and strings are all looked up by name through ResourceUtils.
 */
package com.app.login_ky.ui.custom_new.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.FindbackBean;

import java.text.SimpleDateFormat;

public class FindBackDetailListAdapter extends RecyclerView.Adapter<FindBackDetailListAdapter.ViewHolder> {

    /**
     * Stays null until a non-null bean is given, and getItemCount returns 0 while it is null.
     */
    private FindbackBean findbackBean;

    public FindBackDetailListAdapter(FindbackBean findbackBean) {

        if (findbackBean != null) {
            this.findbackBean = findbackBean;
        }
    }

    /**
     * A null argument keeps the previous bean, but the full redraw still happens.
     */
    public void setData(FindbackBean findbackBean) {
        if (findbackBean != null) {
            this.findbackBean = findbackBean;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("findback_detail_item_layout"), parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FindbackBean.Replies replies = findbackBean.getReplies().get(position);
        // Type "1" gets the ky_float_my_q_a title, and every other type value gets
        // ky_float_my_q_d2.
        if (replies.getType().equals("1")) {
            holder.ky_text_title.setText(ResourceUtils.getStringId("ky_float_my_q_a"));
        } else {
            holder.ky_text_title.setText(ResourceUtils.getStringId("ky_float_my_q_d2"));
        }
        String time = replies.getCreated_at();
        // created_at is in seconds and the formatter needs milliseconds, so "60" becomes 60000 ms.
        // The text is formatted in the device's default time zone.
        long dateTime = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.ky_text_time.setText(sdf.format(dateTime));
        holder.ky_text_content.setText(replies.getContent());

    }

    @Override
    public int getItemCount() {
        if (findbackBean != null) {
            return findbackBean.getReplies().size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the row's three text views, found by id name in the inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ky_text_title;
        public TextView ky_text_time;
        public TextView ky_text_content;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ky_text_title = itemView.findViewById(ResourceUtils.getViewId("ky_text_title"));
            ky_text_time = itemView.findViewById(ResourceUtils.getViewId("ky_text_time"));
            ky_text_content = itemView.findViewById(ResourceUtils.getViewId("ky_text_content"));
        }
    }
}
