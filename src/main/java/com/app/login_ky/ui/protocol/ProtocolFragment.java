/*
 * Consent screen: the user must tick both protocol checkboxes before continuing. Tapping either
 * protocol label pushes a ProtocolDetailFragment with type 0 or 1. Confirm saves SW_PROTOOL_AGREE
 * as 1, closes the dialog and opens the login dialog on the top activity. Cancel tells the login
 * callback to exit the game, if one is set, and closes the dialog. The two boolean flags are the
 * shared state between the checkbox listener and the confirm check.
 */
package com.app.login_ky.ui.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.LoginHomeActivity;

public class ProtocolFragment extends SupportBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView textGameProtocol, textUserProtocol;
    private CheckBox checkBoxGame, checkBoxUser;
    private Button btnCancel, btnConfirm;
    /**
     * Mirror the two checkboxes. They start false and change only in onCheckedChanged.
     */
    private boolean gameProtocol, userProtocol;
    private View protocolView;

    public ProtocolFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * Takes no parameters, so the arguments Bundle stays empty.
     */
    public static ProtocolFragment newInstance(ISupportDialog supportDialog) {
        ProtocolFragment fragment = new ProtocolFragment(supportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dispatches on view ids resolved by name; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("protocol_fragment_text_game_protocol")) {
            // Type 0 opens the privacy protocol text, and type 1 on the next branch opens the user
            // protocol.
            start(ProtocolDetailFragment.newInstance(mSupportDialog, 0));
        } else if (v.getId() == ResourceUtils.getViewId("protocol_fragment_text_user_protocol")) {
            start(ProtocolDetailFragment.newInstance(mSupportDialog, 1));
        } else if (v.getId() == ResourceUtils.getViewId("protocol_fragent_btn_cancel")) {
            // The callback may be unset. The dialog is dismissed either way.
            if (Delegate.mLoginCallBack != null) {
                Delegate.mLoginCallBack.exitGame();
            }
            mSupportDialog.onDialogDismiss();
        } else if (v.getId() == ResourceUtils.getViewId("protocol_fragent_btn_confirm")) {
            // Order on success: dismiss, persist the agreement, then show the login dialog. If no
            // top activity exists, only an error is logged, and the agreement is already saved.
            if (check()) {
                mSupportDialog.onDialogDismiss();
                AppSharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
                Activity topActivity = ActivityStack.getTopActivity();
                if (topActivity != null) {
                    new LoginHomeActivity(topActivity, LoginHomeActivity.KY_START_LOGIN_CODE).show();
                } else {
                    KyLog.e("获取栈顶Activity失败");
                }
            }

        }
    }

    /**
     * Both flags must be true. For example, with only the game box ticked, it shows the
     * ky_protocol_tips toast and returns false, and the dialog stays open.
     */
    private boolean check() {

        if (gameProtocol && userProtocol) {
            return true;
        }
        showToast(ResourceUtils.getStringId("ky_protocol_tips"));
        return false;
    }

    /**
     * Checks from any other button are ignored. Unchecking a box sets its flag back to false, so
     * confirm will fail again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == ResourceUtils.getViewId("protocol_fragment_check_game")) {
            gameProtocol = isChecked;
        } else if (buttonView.getId() == ResourceUtils.getViewId("protocol_fragent_check_user")) {
            userProtocol = isChecked;

        }
    }

    /**
     * Needs protocolView from fillViewHolder. Registering the listeners here is what keeps the
     * flags and clicks working.
     */
    private void initView() {
        textGameProtocol = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_game_protocol"));
        textUserProtocol = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_user_protocol"));
        checkBoxGame = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragment_check_game"));
        checkBoxUser = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragent_check_user"));
        btnCancel = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_cancel"));
        btnConfirm = protocolView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_confirm"));
        textGameProtocol.setOnClickListener(this);
        textUserProtocol.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        checkBoxGame.setOnCheckedChangeListener(this);
        checkBoxUser.setOnCheckedChangeListener(this);
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // The consent page is added at the fixed pixel size taken from the ky_dialog_width and
        // ky_dialog_height dimensions.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        protocolView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_protocol"));
        container.addView(protocolView, layoutParams);
        initView();
    }

}
