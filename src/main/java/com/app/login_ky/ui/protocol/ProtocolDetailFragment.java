/*
 * Fragment that shows the full text of one protocol inside the consent dialog. ProtocolFragment
 * pushes it with type 0 for the privacy protocol or 1 for the user protocol. fillViewHolder
 * inflates and sizes the page, then initView reads the type back from the arguments and fills the
 * title and text. The back button pops this page, returning to the consent screen.
 */
package com.app.login_ky.ui.protocol;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

public class ProtocolDetailFragment extends SupportBaseFragment implements View.OnClickListener {

    private TextView textTitle, textContent;
    private View layoutView;
    private int protocolType;
    private ImageButton imgClose;
    private ImageView imgBack;

    public ProtocolDetailFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The type travels in the argument Bundle under "type", and initView reads it back. For
     * example, newInstance(dialog, 1) makes the page show the user protocol.
     */
    public static ProtocolDetailFragment newInstance(ISupportDialog supportDialog, int type) {
        ProtocolDetailFragment fragment = new ProtocolDetailFragment(supportDialog);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only after fillViewHolder has set layoutView, because every lookup searches inside it.
     * With no arguments, protocolType keeps its default of 0, so the privacy text is shown.
     */
    private void initView() {
        if (getArguments() != null) {
            protocolType = getArguments().getInt("type");
        }
        imgClose = layoutView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_img_close"));
        imgClose.setOnClickListener(this);
        // The close button stays in the layout but is invisible, so back is the only visible way
        // to leave this page.
        imgClose.setVisibility(View.INVISIBLE);
        textContent = layoutView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_text_content"));
        textTitle = layoutView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_text_title"));

        imgBack = layoutView.findViewById(ResourceUtils.getViewId("ragment_protocol_detail_img_back"));
        imgBack.setOnClickListener(this);


        // Type 0 selects the privacy title and text. Any other value, such as 1, selects the user
        // protocol.
        if (protocolType == 0) {
            textTitle.setText(ResourceUtils.getStringId("ky_prtocol_detail_game_title"));
            textContent.setText(SDKSetUtils.getUserPrivacyProtocol());
        } else {
            textTitle.setText(ResourceUtils.getStringId("ky_protocol_detail_user_tile"));
            textContent.setText(SDKSetUtils.getUserProtocol());
        }
    }

    /**
     * View ids are resolved by name on every click. Close dismisses the whole host dialog through
     * mSupportDialog, while back only pops this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("fragment_protocol_detail_img_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (v.getId() == ResourceUtils.getViewId("ragment_protocol_detail_img_back")) {
            pop();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // The page is added at the fixed pixel size taken from the ky_dialog_width and
        // ky_dialog_height dimensions.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        layoutView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_protocol_detail"));
        container.addView(layoutView, layoutParams);
        // Called last because initView needs the layoutView that was just inflated.
        initView();
    }
}
