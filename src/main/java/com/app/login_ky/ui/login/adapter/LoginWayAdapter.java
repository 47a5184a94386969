/*
 * Renders one clickable button per supported login method from the SDK config list. Each bean's
 * type string picks the button's background and, for some types, its label and text style. A
 * facebook row looks at the whole list, because a huawei entry anywhere switches it to a separate
 * drawable. A manifest meta value read under the key "conutry" equal to "th" then swaps in
 * alternative drawables for several types. Clicks that pass the NoDoubleClickUtils filter send
 * only the type string to the OnLoginWayClickListener.
 */
package com.app.login_ky.ui.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by setTextAppearance during binding, so
     * it is set before any row is bound.
     */
    Context mContext;
    private List<SDKConfigBean.SupportLoginBean> mLists = new ArrayList<>();
    private OnLoginWayClickListener mListener;
    SupportLayoutHolder layoutHolder;

    public LoginWayAdapter(SupportLayoutHolder holder, List<SDKConfigBean.SupportLoginBean> lists, OnLoginWayClickListener listener) {
        this.mLists = lists;
        this.mListener=listener;
        this.layoutHolder=holder;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_login_way_item"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SDKConfigBean.SupportLoginBean bean = mLists.get(position);

        //包含huawei
        boolean isContainHuawei = false;
        // Every entry is scanned on each bind, not just this row, because the facebook icon below
        // depends on whether huawei appears anywhere; e.g. types [facebook, huawei] give the
        // facebook row ky_hw_facebook_login_selector.
        for (int i = 0; i < mLists.size(); i++) {
            if (TextUtils.equals(mLists.get(i).getType(), "huawei")) {
                isContainHuawei = true;
            }
        }
        // Only a google row is hidden below, so a row recycled from one is shown again first.
        holder.mLoginWayIcon.setVisibility(View.VISIBLE);
        /**
         * 设置图标
         */
        if (TextUtils.equals(bean.getType(), "account")) {
            // Only account, guest, login and logout rows get a label and text style; the other
            // types show just a background drawable, and a type matching no branch leaves the
            // recycled view's previous look in place.
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_email_login_selector"));
            holder.mLoginWayIcon.setText(ResourceUtils.getStringId("ky_login_account_title_2"));
            holder.mLoginWayIcon.setTextAppearance(mContext,ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(bean.getType(), "mobile")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_gc_login_selector"));
        } else if (TextUtils.equals(bean.getType(), "guest")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector"));
            holder.mLoginWayIcon.setText(ResourceUtils.getStringId("ky_login_guest_title"));
            holder.mLoginWayIcon.setTextAppearance(mContext,ResourceUtils.getStyleId("tab_guest_style"));
        } else if (TextUtils.equals(bean.getType(), "naver")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_naver_login_selector"));
        } else if (TextUtils.equals(bean.getType(), "line")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_line_login_selector"));
        } else if (TextUtils.equals(bean.getType(), "twitter")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_twitter_login_selector"));
        } else if (TextUtils.equals(bean.getType(), "facebook")) {
            if (isContainHuawei){
                holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_hw_facebook_login_selector"));
            }else {
                holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_facebook_login_selector"));
            }

        } else if (TextUtils.equals(bean.getType(), "google")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_google_login_selector"));
            holder.mLoginWayIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.getType(), "huawei")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_huawei_login_selector"));
        } else if(TextUtils.equals(bean.getType(), "login")){
            // A login row is drawn exactly like a guest row.
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector"));
            holder.mLoginWayIcon.setText(ResourceUtils.getStringId("ky_login_guest_title"));
            holder.mLoginWayIcon.setTextAppearance(mContext,ResourceUtils.getStyleId("tab_guest_style"));
        } else if(TextUtils.equals(bean.getType(), "logout")){
            // A logout row is shown as a change-account button with its own quit text style.
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_change_login_selector"));
            holder.mLoginWayIcon.setText(ResourceUtils.getStringId("change_account_content"));
            holder.mLoginWayIcon.setTextAppearance(mContext,ResourceUtils.getStyleId("tab_quit_style"));
        }
        // The meta key is read exactly as spelled, "conutry"; any value other than "th" keeps the
        // icons chosen above.
        String country = MetaUtils.getMetaValue(holder.itemView.getContext(), "conutry");
        switch (country){
            case "th":
                // For th only the backgrounds change, while the labels and text styles set above
                // stay. Types not listed here (naver, line, twitter, google, logout) keep their
                // default drawable.
                if (TextUtils.equals(bean.getType(), "account")) {
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_email_login_selector_th"));
                } else if(TextUtils.equals(bean.getType(), "huawei")) {
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_huawei_login_selector_th"));
                }else if(TextUtils.equals(bean.getType(), "facebook")){
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_facebook_login_selector_th"));
                }else if(TextUtils.equals(bean.getType(), "guest")){
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector_th"));
                }else if(TextUtils.equals(bean.getType(), "mobile")){
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_gc_login_selector_th"));
                }else if(TextUtils.equals(bean.getType(), "login")){
                    holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector_th"));
                }
                break;
        }

        holder.mLoginWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped by NoDoubleClickUtils, and a null listener turns
                // the click into a no-op.
                if(!NoDoubleClickUtils.isDoubleClick()){
                    if (mListener != null){
                        mListener.onLoginWayItemClicked(bean.getType());
                    }
                }
            }
        });

        holder.mLoginWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtils.isDoubleClick()){
                    if (mListener != null){
                        mListener.onLoginWayItemClicked(bean.getType());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per config entry, including google rows, which are bound but hidden.
        return mLists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Carries both the icon, set as its background, and the optional label text.
         */
        TextView mLoginWayIcon;

        public ViewHolder(View view) {
            super(view);
            mLoginWayIcon = view.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
        }

    }

    public interface OnLoginWayClickListener {
        /**
         * Receives the bean's type string, e.g. "facebook", as the only data about the clicked
         * row.
         */
        void onLoginWayItemClicked(String loinWayType);
    }
}
