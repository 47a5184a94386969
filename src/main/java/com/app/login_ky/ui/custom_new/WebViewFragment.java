/*
 * Hosts a page loaded by WebFragment inside the dialog. The URL comes from the arguments, or is
 * empty if they are missing. Both back controls dismiss the whole dialog rather than popping this
 * fragment.
 */
package com.app.login_ky.ui.custom_new;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.pay_ky.ui.web.WebFragment;

public class WebViewFragment extends SupportBaseFragment implements View.OnClickListener {
    View ky_web_activity;

    public WebViewFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static WebViewFragment newInstance(ISupportDialog mSupportDialog, String url) {
        WebViewFragment mFragment = new WebViewFragment(mSupportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public void initView() {
        String url = "";
        if (getArguments() != null) {
            // A missing "url" key falls back to an empty string, so WebFragment always gets a
            // non-null URL.
            url = getArguments().getString("url", "");
        }

        ky_web_activity.findViewById(ResourceUtils.getViewId("back_iv")).setOnClickListener(this);
        ky_web_activity.findViewById(ResourceUtils.getViewId("back_tv")).setOnClickListener(this);

        ViewGroup ll_container = ky_web_activity.findViewById(ResourceUtils.getViewId("web_container_ll"));

        // WebFragment is started with the URL and true once the back controls are wired up.
        start(WebFragment.newInstance(mSupportDialog, url, true));

    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {

        ky_web_activity = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_web_activity"));
        viewGroup.addView(ky_web_activity);

        initView();
    }


    @Override
    public void onClick(View view) {
        // Either back control closes the entire dialog.
        if (view.getId() == ResourceUtils.getViewId("back_iv") || view.getId() == ResourceUtils.getViewId("back_tv")) {
            mSupportDialog.onDialogDismiss();
        }
    }
}
