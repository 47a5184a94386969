/*
 * Shows one of two protocol texts in the host dialog, selected by the "type" argument that
 * newInstance stores. fillViewHolder inflates the layout, adds it to the dialog's container at
 * fixed dimen sizes and calls initView, which sets the title and body. Type 1 selects the privacy
 * text, and any other value selects the user protocol, including the default 0 when the key is
 * absent. The back button pops this page.
 */
package com.app.login_ky.ui.user.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

/**
 * 用户 隐私政策 用户协议
 */
public class UserProtocolDetailFragment extends SupportBaseFragment implements View.OnClickListener {
    View ky_fragment_user_protocol_detail;

    public UserProtocolDetailFragment(ISupportDialog dialog) {
        super(dialog);
    }

    public static UserProtocolDetailFragment newInstance(ISupportDialog dialog, int type) {
        UserProtocolDetailFragment fragment = new UserProtocolDetailFragment(dialog);
        Bundle args = new Bundle();
        // The type is only read back in initView, when the view is built.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        // Without arguments nothing is set up, not even the back button listener.
        if (getArguments() != null) {
            int type = getArguments().getInt("type", 0);
            TextView ky_text_content = ky_fragment_user_protocol_detail.findViewById(ResourceUtils.getViewId("ky_text_content"));
            ky_fragment_user_protocol_detail.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
            TextView ky_text_title = ky_fragment_user_protocol_detail.findViewById(ResourceUtils.getViewId("ky_text_title"));
            // For example, type 2 fails this test and falls through to the ky_xieyi_2 title and
            // the user protocol text.
            if (type == 1) {
                ky_text_title.setText(ResourceUtils.getStringId("ky_xieyi_4"));
                ky_text_content.setText(SDKSetUtils.getUserPrivacyProtocol());
            } else {
                ky_text_title.setText(ResourceUtils.getStringId("ky_xieyi_2"));
                ky_text_content.setText(SDKSetUtils.getUserProtocol());
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_fragment_user_protocol_detail = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_user_protocol_detail"));

        int widthPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int heightPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        viewGroup.addView(ky_fragment_user_protocol_detail, layoutParams);

        initView();
    }
}
