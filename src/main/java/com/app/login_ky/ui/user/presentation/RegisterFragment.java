/*
 * Shows an email registration form inside a host dialog. fillViewHolder inflates the layout into
 * the dialog's container at fixed dimen sizes and then calls initView, which looks up the widgets,
 * attaches this fragment as the click listener and creates the presenter. onClick routes every tap
 * by comparing the view id with ids resolved by resource name. A tap can go back, cancel the whole
 * dialog, open the protocol screen, toggle password visibility, or pass the trimmed email and
 * password to the presenter. The presenter answers through the LoginView callbacks, and a
 * successful registration closes the host dialog.
 */
package com.app.login_ky.ui.user.presentation;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class RegisterFragment extends SupportBaseFragment implements View.OnClickListener, LoginView {
    /**
     * Root of the inflated register layout, set in fillViewHolder; every lookup in initView goes
     * through it, so initView must not run before it is assigned.
     */
    View ky_fragment_register;
    private EditText ky_edit_email_input;
    private EditText ky_edit_pwd_input;
    private CheckBox ky_checkbox_agree;
    private ImageView ky_image_show_hidden_pwd;
    private LoginPresenter loginPresenter;
    /**
     * Whether the password is currently shown as plain text; it starts false, so the first tap on
     * the eye icon switches the field to visible.
     */
    private boolean isShowPwd = false;

    public RegisterFragment(ISupportDialog dialog) {
        super(dialog);
    }

    /**
     * Attaches an empty Bundle so getArguments is non-null even though no argument is stored.
     */
    public static RegisterFragment newInstance(ISupportDialog dialog) {
        RegisterFragment fragment = new RegisterFragment(dialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        // The presenter gets this fragment as its view, so registration results come back to
        // loginComplete or loginFail.
        loginPresenter = new LoginPresenter(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_button_login")).setOnClickListener(this);
        ky_edit_email_input = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_edit_pwd_input = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        ky_checkbox_agree = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_checkbox_agree"));
        ky_image_show_hidden_pwd = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd"));
        TextView ky_text_user_agreed = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_text_user_agreed"));
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing; the next line turns it back on.
        ky_text_user_agreed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ky_text_user_agreed.getPaint().setAntiAlias(true);
        ky_text_user_agreed.setOnClickListener(this);
        ky_image_show_hidden_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on every tap and compared in turn, so each branch needs the
        // matching name used in initView.
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("delete_bt")) {
            // The cancel is only reported when isDoubleClick returns false, then code 20002 with
            // the cancel text goes to the login callback before the dialog is dismissed.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                KyLoginCallBackUtils.onLoginFailure(20002, mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                mSupportDialog.onDialogDismiss();
            }

        } else if (id == ResourceUtils.getViewId("ky_text_user_agreed")) {
            start(UserProtocolFragment.newInstance(mSupportDialog));
        } else if (id == ResourceUtils.getViewId("ky_button_login")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                if (ky_checkbox_agree.isChecked()) {
                    loginPresenter.emailRegister(ky_edit_email_input.getText().toString().trim(), ky_edit_pwd_input.getText().toString().trim());
                } else {
                    showToast(ResourceUtils.getStringId("ky_register_agree_uncheck"));
                }
            }
        } else if (id == ResourceUtils.getViewId("ky_image_show_hidden_pwd")) {
            // The visible branch uses the visible-password variation and shows the visible
            // selector, while the hidden branch uses the password variation, masks the text and
            // shows the hidden selector.
            if (isShowPwd) {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing to a password input type can switch the field to a monospace font, so
                // the typeface is set back to sans serif to keep both states alike.
                ky_edit_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd = false;
                // Puts the cursor back at the end of the text after the input type change.
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            } else {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ky_edit_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd = true;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }

        }
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void loginComplete(String accountName, String accountType, LoginBean loginBean) {
        KyEnterGameToast.showShortToast(mContext, accountName, accountType);
        new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_REGISTER, mContext.getString(ResourceUtils.getStringId("ky_login_register")), mContext.getString(ResourceUtils.getStringId("ky_register_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game"))).show();
        mSupportDialog.onDialogDismiss();
    }


    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_fragment_register = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_register"));
        int widthPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // Width and height come from dimen resources, so the page is a fixed pixel size rather
        // than wrapping its content.
        int heightPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        viewGroup.addView(ky_fragment_register, layoutParams);
        initView();
    }
}
