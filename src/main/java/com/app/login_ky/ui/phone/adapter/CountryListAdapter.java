/*
 * Adapter for a RecyclerView of dialling codes. Each row's TextView shows the code with a "+"
 * prefix. Each bind attaches a fresh click listener that passes the bare code to the listener
 * given at construction.
 */
package com.app.login_ky.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;

import java.util.List;

/**
 * Dialling codes of the country picker. Items are bare digits such as "82"; a row shows "+82" and
 * a tap hands back the item as it is.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, so changes to it show only after the adapter is
     * notified.
     */
    private final List<String> codes;
    private final OnCountryClickListener mListener;

    public CountryListAdapter(List<String> codes, OnCountryClickListener listener) {
        this.codes = codes;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_country_list_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The value is taken at bind time and captured by the listener, so a recycled row reports
        // the code it currently shows, not an older one.
        final String code = codes.get(position);
        holder.tvCode.setText("+" + code);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are accepted and do nothing.
                if (mListener != null) {
                    mListener.onItemClick(code);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return codes == null ? 0 : codes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;

        public ViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(ResourceUtils.getViewId("ky_country_item_tv"));
        }
    }

    /**
     * The zone string received here has no "+", for example "82", even though the row displayed
     * "+82".
     */
    public interface OnCountryClickListener {
        void onItemClick(String zone);
    }
}
