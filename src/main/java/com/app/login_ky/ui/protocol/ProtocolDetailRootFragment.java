/*
 * Root page of ProtocolDetailActivity, showing one protocol text on its own. Type 0 shows the
 * privacy protocol, and any other type shows the subscription protocol. The only control is the
 * close image, which dismisses the host dialog, so this page has no back navigation.
 * fillViewHolder inflates the layout before initView binds it.
 */
package com.app.login_ky.ui.protocol;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

public class ProtocolDetailRootFragment extends SupportBaseFragment implements View.OnClickListener {

    private TextView textTitle, textContent;
    private View layoutView;
    private int protocolType;
    private ImageView imgClose;

    public ProtocolDetailRootFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * Stores the type under "type" in the arguments, where initView reads it.
     */
    public static ProtocolDetailRootFragment newInstance(ISupportDialog supportDialog, int type) {
        ProtocolDetailRootFragment fragment = new ProtocolDetailRootFragment(supportDialog);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs layoutView from fillViewHolder. With no arguments, protocolType stays 0 and the
     * privacy text is used.
     */
    private void initView() {
        if (getArguments() != null) {
            protocolType = getArguments().getInt("type");
        }
        textTitle = layoutView.findViewById(ResourceUtils.getViewId("activity_protocol_text_title"));
        imgClose = layoutView.findViewById(ResourceUtils.getViewId("activity_protocol_img_close"));
        textContent = layoutView.findViewById(ResourceUtils.getViewId("activity_protocol_detail_text_content"));
        imgClose.setOnClickListener(this);


        // For example, type 1 or 2 both lead to the else branch and show the subscription title
        // and text.
        if (protocolType == 0) {
            textTitle.setText(ResourceUtils.getStringId("ky_user_protocol_person"));
            textContent.setText(SDKSetUtils.getUserPrivacyProtocol());
        } else {
            textTitle.setText(ResourceUtils.getStringId("ky_protocol_subscribe_user_tile"));
            textContent.setText(SDKSetUtils.getUserSubscribeProtocol());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored. Only the close image ends the dialog.
        if (v.getId() == ResourceUtils.getViewId("activity_protocol_img_close")) {
            mSupportDialog.onDialogDismiss();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup container) {

        // Added without layout params, so the container's default params decide the size, unlike
        // the fixed-size detail page.
        layoutView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_protocol_detail_fragment2"));
        container.addView(layoutView);
        initView();
    }
}
