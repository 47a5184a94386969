/*
 * Page that validates two password fields and posts the MD5 of the password with the saved auth
 * token and code. The request tag chosen depends on isFindPwd and type. A VerifyOperatePresenter
 * subclass, created in fillViewHolder, receives the answer. For the recovery tags it calls
 * onPhoneOperateSuccess(4) directly, which shows a hint dialog and closes the whole dialog.
 * Arguments must be set through newInstance before fillViewHolder runs.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.phone.PhoneSetPwdBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password with the code just checked. A recovery (isFindPwd) goes to findPassByEmail
 * (type 2) or findPassByMobile (type 3) and then back to the login page; otherwise the logged-in
 * user's password is created (createPass). Both report 4 to onPhoneOperateSuccess.
 */
public class PwdSetFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView {
    private View root;
    private EditText pwdInput, pwdConfirmInput;
    /**
     * Read only when isFindPwd is true: 2 selects the email endpoint, and any other value selects
     * the phone endpoint.
     */
    private int type;
    /**
     * Both fall back to "" when the argument is absent and are sent as they are in every request.
     */
    private String authToken, code;
    private boolean isFindPwd;
    private VerifyOperatePresenter presenter;

    public PwdSetFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * Packs the values into arguments that fillViewHolder reads back. A fragment built directly
     * through the constructor has no arguments, and getArguments() there would be null.
     */
    public static PwdSetFragment newInstance(ISupportDialog supportDialog, int type, String offset, String auth_token, String code, boolean isFindPwd) {
        PwdSetFragment fragment = new PwdSetFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("auth_token", auth_token);
        bundle.putString("code", code);
        bundle.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        root = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_pwd_set"));
        container.addView(root);
        // Arguments are read here rather than in the constructor, because they are only attached
        // after construction by newInstance.
        type = getArguments().getInt("type");
        authToken = getArguments().getString("auth_token", "");
        code = getArguments().getString("code", "");
        isFindPwd = getArguments().getBoolean("isFindPwd");
        // A new presenter is created on each fill, with this fragment as its view, and it is the
        // callback passed to every request from setPwd.
        presenter = new VerifyOperatePresenter(this) {
            @Override
            public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response, Map<String, String> params) {
                // Set_Pwd is answered by VerifyOperatePresenter itself; the recovery tags here.
                super.onLoadDataSuccess(tag, response, params);
                // Email and phone recovery tags close the loading view here and report 4
                // themselves, which opens the success hint.
                if (tag != HttpHelperTag.Http_Tag_Set_Pwd) {
                    dismissLoadView();
                    onPhoneOperateSuccess(4);
                }
            }
        };
        root.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getViewId("ky_button_confirm")).setOnClickListener(this);
        pwdInput = root.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        pwdConfirmInput = root.findViewById(ResourceUtils.getViewId("ky_edit_pwd_confirm_input"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("ky_button_confirm") && !NoDoubleClickUtils.isDoubleClick()) {
            // Both fields are trimmed, so surrounding spaces never count: "  abc123  " is checked
            // and hashed as "abc123".
            setPwd(pwdInput.getText().toString().trim(), pwdConfirmInput.getText().toString().trim());
        }
    }

    private void setPwd(String pwd, String confirm) {
        // The length bound is 6 to 20 inclusive and is checked before equality, so "abc" with a
        // different confirmation shows the length toast, not the mismatch toast.
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        if (!pwd.equals(confirm)) {
            showToast(ResourceUtils.getStringId("ky_pwd_not_same"));
            return;
        }
        // Loading is shown only once both checks pass. loadDataFail closes it, and so does the
        // presenter override for the recovery tags.
        showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("auth_token", authToken);
        map.put("code", code);
        // Only the MD5 digest from MD5Utils is sent; the plain password never goes into the map.
        map.put("pass", MD5Utils.MD5(pwd));
        // Worked cases: isFindPwd false gives Set_Pwd whatever type is; true with type 2 gives the
        // email tag; true with type 3 gives the phone tag.
        HttpHelperTag tag = !isFindPwd ? HttpHelperTag.Http_Tag_Set_Pwd
                : type == 2 ? HttpHelperTag.Http_Tag_User_Password_Email : HttpHelperTag.Http_Tag_User_Password_Phone;
        new AppCompatRepository().doPostRequestData(map, tag, PhoneSetPwdBean.class, presenter);
    }

    @Override
    public void onPhoneOperateSuccess(int operate) {
        // Other operation codes are ignored here, so only 4 leads to a hint and dismissal.
        if (operate != 4) {
            return;
        }
        String title = mContext.getString(ResourceUtils.getStringId("ky_pwd_set_title"));
        String content = mContext.getString(ResourceUtils.getStringId("ky_pwd_set_success"));
        // A recovery also records postFindPwd with the type and offers a login button. A logged-in
        // change gets the update hint with a continue-playing button.
        if (isFindPwd) {
            SDKDanaClient.postFindPwd(type);
            new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_FIND_PWD, title, content, mContext.getString(ResourceUtils.getStringId("ky_login"))).show();
        } else {
            new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_UPDATE_PWD, title, content, mContext.getString(ResourceUtils.getStringId("ky_play_game_continue"))).show();
        }
        // The hint is shown before this dismissal, so it stays up after the password dialog
        // closes.
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void loadDataFail(String msg) {
        // Loading is closed before the base handling, covering both the set and recovery requests.
        dismissLoadView();
        super.loadDataFail(msg);
    }
}
