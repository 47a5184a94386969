/*
 * Email verification page that FindPwdFragment uses as its email tab, with isFindPwd set true. It
 * shows the bound email address and asks VerifyOperatePresenter to send a code using offset, the
 * auth token and isFindPwd. Result 1 starts a 60-second countdown on the send button and shows a
 * toast. The next button checks the trimmed code with type 3 and offset, and result 6 opens
 * PwdSetFragment. No back button is wired on this page, and onDestroyView cancels the countdown.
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

public class FindUpdatePwdEmailFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView {
    View ky_fragment_find_pwd_email;
    private TextView ky_button_send_code;
    private EditText ky_edit_code_input;
    /**
     * Both fields stay null when no arguments were set, because they have no initializer.
     */
    private String auth_token, offset;
    private CountDownTimer timer;
    private String checkedCode; // the code sent for checking
    private VerifyOperatePresenter operatePresenter;
    private boolean isFindPwd;//是否为找回密码

    public FindUpdatePwdEmailFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * isFindPwd travels through the Bundle and is later forwarded to both the code request and
     * PwdSetFragment.
     */
    public static FindUpdatePwdEmailFragment newInstance(ISupportDialog supportDialog, String auth_token, String email, String offset, boolean isFindPwd) {
        FindUpdatePwdEmailFragment findUpdatePwdEmailFragment = new FindUpdatePwdEmailFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("auth_token", auth_token);
        bundle.putString("email", email);
        bundle.putString("offset", offset);
        bundle.putBoolean("isFindPwd", isFindPwd);
        findUpdatePwdEmailFragment.setArguments(bundle);
        return findUpdatePwdEmailFragment;
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        ky_fragment_find_pwd_email = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd_email"));
        container.addView(ky_fragment_find_pwd_email);
        initView();
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        String email = "";
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            offset = getArguments().getString("offset", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }

        // Only the next and send-code buttons get click handling here.
        ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);
        TextView accountTextView = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_text_bind_email"));
        ky_button_send_code = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_edit_code_input = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
        accountTextView.setText(email);
        ky_button_send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_next")) {
            // 校验验证码，成功后跳转到设置密码页面
            if (!NoDoubleClickUtils.isDoubleClick()) {
                checkedCode = ky_edit_code_input.getText().toString().trim();
                // This check passes offset as the third argument, where the phone pages pass an
                // empty string.
                operatePresenter.checkEmailVerifyCode(3, checkedCode, offset, auth_token);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            // 获取电子邮件验证码
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // isFindPwd is forwarded so the presenter's code request knows whether this is a
                // recovery.
                operatePresenter.getEmailVerificationCode(offset, auth_token, isFindPwd);
            }
        }
    }

    @Override
    public void onPhoneOperateSuccess(int operateType) {
        switch (operateType) {
            case 1:
                // The countdown starts only after the presenter confirms the code was sent, so a
                // failed request leaves the button usable.
                startCountDownTimer();
                showToast(ResourceUtils.getStringId("ky_get_code_success"));
                break;
            // The email flow opens PwdSetFragment with type 2 and offset, while the phone pages
            // pass 3 and an empty string. The code passed on is the one that was checked.
            case 6:
                //进入设置密码界面
                start(PwdSetFragment.newInstance(mSupportDialog, 2, offset, auth_token, checkedCode, isFindPwd));
                break;
            default:
                break;
        }
    }

    private void startCountDownTimer(){
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext,ResourceUtils.getColorId("ky_color_7b7b7b")));
        ky_button_send_code.setClickable(false);
        // The timing matches the phone page: 60 seconds in one-second ticks. A tick at 12345 ms
        // shows 12.
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    String content = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(content);
                    ky_button_send_code.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext,ResourceUtils.getColorId("ky_color_eec883")));
                }
                // This re-enables the button even when the null check above skipped the text and
                // color reset.
                ky_button_send_code.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the page, so it no longer holds or updates the page's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}
