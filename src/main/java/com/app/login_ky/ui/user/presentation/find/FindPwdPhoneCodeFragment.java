/*
 * Shows a code-entry page for recovering a password by phone, with a hint built from phoneOffset.
 * When next is tapped, the trimmed input is kept in checkedCode and sent to VerifyOperatePresenter
 * for checking with type 3 and the auth token. The presenter answers through
 * onPhoneOperateSuccess. Only result 6 acts, opening PwdSetFragment with the same kept code. This
 * page has no send-code button, unlike the other phone recovery page.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

public class FindPwdPhoneCodeFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView {

    View ky_fragment_find_phone_code;
    EditText ky_edit_code_input;
    String username = "";
    String zoneOffset = "";
    String auth_token = "";
    String phoneOffset = "";

    private VerifyOperatePresenter operatePresenter;
    private String checkedCode; // the code sent for checking

    public FindPwdPhoneCodeFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * Every value goes into the Bundle under its own name, and initView reads them back with
     * empty-string defaults.
     */
    public static FindPwdPhoneCodeFragment newInstance(ISupportDialog supportDialog, String auth_token, String username, String zoneOffset, String phoneOffset) {
        FindPwdPhoneCodeFragment findPwdPhoneCodeFragment = new FindPwdPhoneCodeFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("auth_token", auth_token);
        bundle.putString("username", username);
        bundle.putString("zoneOffset", zoneOffset);
        bundle.putString("phoneOffset", phoneOffset);
        findPwdPhoneCodeFragment.setArguments(bundle);
        return findPwdPhoneCodeFragment;
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        ky_fragment_find_phone_code = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_phone_code"));
        container.addView(ky_fragment_find_phone_code);
        initView();
    }

    public void initView() {
        // The presenter is created in initView, before either button can be clicked, and receives
        // this page as the view it reports results to.
        operatePresenter = new VerifyOperatePresenter(this);
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            username = getArguments().getString("username", "");
            zoneOffset = getArguments().getString("zoneOffset", "");
            phoneOffset = getArguments().getString("phoneOffset", "");
        }

        ky_fragment_find_phone_code.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_find_phone_code.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);
        TextView hintTextView = ky_fragment_find_phone_code.findViewById(ResourceUtils.getViewId("ky_text_find_pwd_code_hint"));
        // The format string's placeholder is filled with phoneOffset; an empty offset still yields
        // the hint text without it.
        String hint = String.format(mContext.getString(ResourceUtils.getStringId("ky_login_phone_find_code_hint")), phoneOffset);
        hintTextView.setText(hint);
        ky_edit_code_input = ky_fragment_find_phone_code.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            // 返回
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_next")) {
            // 点击下一步，校验验证码
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The code is captured at click time, so later edits to the field cannot change
                // what reaches the set-password page.
                checkedCode = ky_edit_code_input.getText().toString().trim();
                // Type 3 and an empty third argument are the same values FindPwdPhoneFragment
                // passes for its check.
                operatePresenter.checkPhoneVerifyCode(3, checkedCode, "", auth_token);
            }
        }
    }

    @Override
    public void onPhoneOperateSuccess(int operateType) {
        // Any operateType other than 6 is ignored, so the user stays on this page.
        switch (operateType) {
            // The code passed on is the one that was checked, whatever the field holds now.
            case 6:
                // 进入设置密码页面
                start(PwdSetFragment.newInstance(mSupportDialog, 3, "", auth_token, checkedCode, true));

                break;
            default:
                break;
        }
    }
}
