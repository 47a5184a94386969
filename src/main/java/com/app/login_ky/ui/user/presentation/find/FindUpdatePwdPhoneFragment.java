/*
 * Shows the account's bound email and phone, lets the user request a phone verification code and
 * submit the typed code, then opens the password-setting page once the code is accepted. The
 * arguments packed by newInstance are read back in initView, which fillViewHolder calls only after
 * the layout is inflated, since every view lookup needs it. Both clicks go to
 * VerifyOperatePresenter, and its answer comes back through onPhoneOperateSuccess: status 1 starts
 * a 60-second resend countdown, and status 6 hands the checked code, token and offset to
 * PwdSetFragment.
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

public class FindUpdatePwdPhoneFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView {

    /**
     * Root of the inflated layout, set in fillViewHolder; it is null until then, and initView
     * looks up every view through it.
     */
    View ky_fragment_find_pwd_phone;

    /**
     * Copied from the arguments in initView; a missing or null string argument becomes an empty
     * string there.
     */
    private String auth_token;
    private String offset;
    private boolean isFindPwd;
    private VerifyOperatePresenter operatePresenter;
    private CountDownTimer timer;
    private String checkedCode; // the code sent for checking
    private TextView ky_button_send_code;
    private EditText ky_edit_code_input;

    public FindUpdatePwdPhoneFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    /**
     * Stores the mobile number under the key "phone", which is the key initView reads it back
     * with.
     */
    public static FindUpdatePwdPhoneFragment newInstance(ISupportDialog iSupportDialog, String auth_token
            , String mobile, String email, String offset, boolean isFindPwd) {
        FindUpdatePwdPhoneFragment fragment = new FindUpdatePwdPhoneFragment(iSupportDialog);
        Bundle args = new Bundle();
        args.putString("auth_token", auth_token);
        args.putString("phone", mobile);
        args.putString("email", email);
        args.putString("offset", offset);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        String phone = "";
        String email = "";
        // Without arguments, auth_token and offset stay null and isFindPwd stays false.
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            offset = getArguments().getString("offset", "");
            phone = getArguments().getString("phone", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }
        ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);

        TextView ky_text_bind_email = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_text_bind_email"));
        TextView ky_text_bind_phone = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_text_bind_phone"));

        ky_button_send_code = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_edit_code_input = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));

        ky_text_bind_email.setText(email);
        ky_text_bind_phone.setText(phone);

        ky_button_send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_next")) {
            // Rapid repeat taps are filtered, so one tap sends only one check request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Kept in a field because the check result arrives later in onPhoneOperateSuccess,
                // which must pass this same code on.
                checkedCode = ky_edit_code_input.getText().toString().trim();
                operatePresenter.checkPhoneVerifyCode(3 , checkedCode, "", auth_token);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Only the auth token goes with the request; the phone number shown on the page is
                // not sent.
                operatePresenter.getPhoneVerificationCode(auth_token);
            }
        }
    }

    @Override
    public void onPhoneOperateSuccess(int status) {
        // Status values other than 1 and 6 are ignored.
        if (status == 1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        } else if (status == 6) {
            // The code that was checked is passed on, with the same 3 as in the check call.
            start(PwdSetFragment.newInstance(mSupportDialog, 3, offset, auth_token, checkedCode, isFindPwd));
        }
    }

    private void startCountDownTimer() {
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        // The button is disabled at once, so no second request can start before the first tick.
        ky_button_send_code.setClickable(false);
        // Runs for 60000 ms and ticks every 1000 ms, so the label counts down from about 60 before
        // onFinish restores it.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    // Integer division drops the fraction: 59400 ms left shows 59 followed by the
                    // seconds unit.
                    String second = (millisUntilFinished / 1000) + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(second);
                    ky_button_send_code.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    // Restores the resend label and its active color; the button becomes clickable
                    // again just below.
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
                ky_button_send_code.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        // The layout must be added before initView, which finds every view inside it.
        ky_fragment_find_pwd_phone = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd_phone"));
        root.addView(ky_fragment_find_pwd_phone);
        initView();
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the page, so it no longer holds or updates the page's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}
