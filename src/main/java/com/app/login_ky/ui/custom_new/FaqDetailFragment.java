/*
 * Shows the title and body of one FAQ entry. newInstance stores both strings in the argument
 * Bundle. fillViewHolder inflates ky_faq_detail_fragment, attaches it and calls initView. initView
 * copies the arguments into the fields, shows them in two text views and wires back to pop.
 */
package com.app.login_ky.ui.custom_new;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class FaqDetailFragment extends SupportBaseFragment implements View.OnClickListener {
    View ky_faq_detail_fragment;
    /**
     * Empty defaults remain when the fragment has no arguments, for example when it is built with
     * the constructor instead of newInstance.
     */
    String title = "";
    String content = "";


    public FaqDetailFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static FaqDetailFragment newInstance(ISupportDialog supportDialog, String title, String content) {
        FaqDetailFragment faqDetailFragment = new FaqDetailFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        faqDetailFragment.setArguments(bundle);
        return faqDetailFragment;
    }

    public void initView() {
        if (getArguments() != null) {
            // The two-argument getString returns the fallback when the key is missing or holds
            // null, so a Faq with a null title shows an empty title instead of failing.
            title = getArguments().getString("title", "");
            content = getArguments().getString("content", "");
        }
        // initView reads ky_faq_detail_fragment, so fillViewHolder must assign it before calling
        // here.
        ky_faq_detail_fragment.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        TextView textViewTitle = ky_faq_detail_fragment.findViewById(ResourceUtils.getViewId("faq_detail_text_title"));
        TextView textViewCon = ky_faq_detail_fragment.findViewById(ResourceUtils.getViewId("faq_detail_text_con"));
        textViewTitle.setText(title);
        textViewCon.setText(content);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // Back pops to the FAQ list that opened this page.
            pop();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup rootViewHolder) {
        ky_faq_detail_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_faq_detail_fragment"));
        rootViewHolder.addView(ky_faq_detail_fragment);
        initView();
    }
}
