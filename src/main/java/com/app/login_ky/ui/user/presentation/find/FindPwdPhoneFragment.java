/*
 * Shows the bound mobile number and account name, with a send-code button and a code field for
 * phone-based password recovery. The send button asks VerifyOperatePresenter for a phone code
 * using the auth token. Result 1 shows a toast and starts a 60-second countdown that keeps the
 * button disabled. The next button checks the trimmed code with type 3, and result 6 opens
 * PwdSetFragment with that code. onDestroyView cancels any running countdown.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

/**
 * 通过绑定的手机号找回密码页面，输入手机验证码之后，点击下一步跳转到设置密码页面
 */
public class FindPwdPhoneFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView {

    View ky_fragment_find_phone_pwd;

    private TextView ky_button_send_code;
    String username = "";
    String zoneOffset = "";
    String mobile = "";
    String phoneOffset = "";
    private EditText ky_edit_code_input;
    /**
     * Unlike the string fields above, this one has no initializer, so it stays null when no
     * arguments were set.
     */
    private String auth_token;
    /**
     * Each call to startCountDownTimer replaces this reference. The button stays unclickable while
     * a countdown runs, which keeps a second send from starting another.
     */
    private CountDownTimer timer;
    private VerifyOperatePresenter operatePresenter;
    private String checkedCode; // the code sent for checking

    public FindPwdPhoneFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static FindPwdPhoneFragment newInstance(ISupportDialog supportDialog, String auth_token, String username, String mobile, String zoneOffset, String phoneOffset) {
        FindPwdPhoneFragment findPwdPhoneFragment = new FindPwdPhoneFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("auth_token", auth_token);
        bundle.putString("username", username);
        bundle.putString("mobile", mobile);
        bundle.putString("zoneOffset", zoneOffset);
        bundle.putString("phoneOffset", phoneOffset);
        findPwdPhoneFragment.setArguments(bundle);
        return findPwdPhoneFragment;
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        ky_fragment_find_phone_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_phone_pwd"));
        container.addView(ky_fragment_find_phone_pwd);
        initView();
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            username = getArguments().getString("username", "");
            mobile = getArguments().getString("mobile", "");
            zoneOffset = getArguments().getString("zoneOffset", "");
            phoneOffset = getArguments().getString("phoneOffset", "");
        }

        ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);
        TextView phoneTextView = ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_text_bind_phone"));
        TextView usernameTextView = ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_text_bind_account"));
        // Both labels fall back to empty text when the arguments lacked those keys.
        phoneTextView.setText(mobile);
        usernameTextView.setText(username);

        ky_button_send_code = ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_button_send_code.setOnClickListener(this);
        ky_edit_code_input = ky_fragment_find_phone_pwd.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            // 返回
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_next")) {
            // 校验验证码，成功后跳转到设置密码页面
            if (!NoDoubleClickUtils.isDoubleClick()) {
                checkedCode = ky_edit_code_input.getText().toString().trim();
                operatePresenter.checkPhoneVerifyCode(3, checkedCode, "", auth_token);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            // 获取手机验证码
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The countdown does not start here but only after the presenter reports result 1,
                // so a failed request leaves the button usable.
                operatePresenter.getPhoneVerificationCode(auth_token);
            }
        }
    }

    private void startCountDownTimer() {
        // The grey color and the disabled state mark the button as waiting until onFinish restores
        // it.
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        ky_button_send_code.setClickable(false);
        // The countdown runs 60000 ms with 1000 ms ticks. A tick at 59500 ms shows 59 followed by
        // the unit string, because the integer division drops the fraction.
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    String content = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(content);
                    // The button is disabled again on every tick so it stays off for the whole
                    // countdown.
                    ky_button_send_code.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    // When the countdown ends, the button's text changes to the resend wording and
                    // its color to the active one.
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
                // Unlike the text and color, this call sits outside the null check.
                ky_button_send_code.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onPhoneOperateSuccess(int operateType) {
        switch (operateType) {
            // Result 1 means the code request succeeded. Only that result starts the countdown,
            // and only result 6 moves on to the next page.
            case 1:
                showToast(ResourceUtils.getStringId("ky_get_code_success"));
                // 设置验证码倒计时
                startCountDownTimer();
                break;
            // The code passed on is the one kept from the check call.
            case 6:
                // 进入设置密码页面
                start(PwdSetFragment.newInstance(mSupportDialog, 3, "", auth_token, checkedCode, true));

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the page, so it no longer holds or updates the page's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}
