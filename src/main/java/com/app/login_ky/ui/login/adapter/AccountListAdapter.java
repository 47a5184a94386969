/*
 * Shows the login entries stored through UserInfoOperateUtil in reverse of their stored order, one
 * row each with a label and a delete button. Tapping a label hands the whole stored string to the
 * OnAccountItemClickListener. Tapping delete removes the entry from storage, then reloads and
 * re-reverses the list so it matches storage again. refreshData instead replaces the rows with a
 * list the caller supplies.
 */
package com.app.login_ky.ui.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {
    private Context mContext;
    private OnAccountItemClickListener mListener;

    private List<String> lists = new ArrayList<>();

    public AccountListAdapter(OnAccountItemClickListener listener) {
        // The stored order is reversed so the last stored entry is shown first; the size check
        // skips reversing an empty list.
        this.lists = UserInfoOperateUtil.getLoginEmail();
        if (lists != null && lists.size() > 0) {
            Collections.reverse(lists);
        }
        this.mListener = listener;

    }

    /**
     * Copies loginEmails into the current list in the order given, without reversing; null leaves the list
     * empty.
     */
    public void refreshData(List<String> loginEmails) {
        lists.clear();
        if (loginEmails != null) {
            lists.addAll(loginEmails);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_account_list_item"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String email = lists.get(position);
        if (email.contains(",")) {
            holder.tvAccount.setText(email.split(",")[0]);
        }
        holder.tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the full stored string, including anything after the comma,
                // not the shown label.
                mListener.onAccountItemClicked(email);
            }
        });
        holder.btnDell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is reloaded from storage rather than one item being removed, so
                // it is reversed again to keep the constructor's order.
                UserInfoOperateUtil.deleteLoginEmail(email);
                lists = UserInfoOperateUtil.getLoginEmail();
                Collections.reverse(lists);
                AccountListAdapter.this.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAccount;
        public Button btnDell;

        public ViewHolder(View view) {
            super(view);
            tvAccount = view.findViewById(ResourceUtils.getViewId("ky_item_tv"));
            btnDell = view.findViewById(ResourceUtils.getViewId("ky_del_btn"));
        }
    }

    public interface OnAccountItemClickListener {

        void onAccountItemClicked(String email);
    }
}
