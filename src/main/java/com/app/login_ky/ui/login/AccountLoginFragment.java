/*
 * Drives a dialog screen that switches between account login and email registration, with
 * third-party, guest and saved-account logins beside it. fillViewHolder inflates the layout and
 * calls initView, which wires every control to onClick and builds the two tabs. Taps go through
 * nextAction or the click branches to LoginPresenter, or to AccountOperatePresenter for agreements
 * and account restore. Results come back through the LoginView and AccountOperateView callbacks.
 * Fields hold the current mode, one agreement flag per mode, and the inputs of whichever mode is
 * not on screen; ininView swaps these inputs when the tab changes.
 */
package com.app.login_ky.ui.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.login.adapter.AccountListAdapter;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.user.presentation.UserProtocolDetailFragment;
import com.app.login_ky.ui.user.presentation.find.ForgetPwdFragment;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;
import com.app.login_ky.utils.KyLoginApi;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for all its controls and as the view callback for both presenters.
 * Every widget field is null until fillViewHolder has run initView.
 */
public class AccountLoginFragment extends SupportBaseFragment implements View.OnClickListener, LoginView, AccountOperateView {
    /**
     * Argument key read by initPage; when it is absent the back button is shown.
     */
    public static final String HAS_BACK = "has_back";
    private ImageView show_hidden_pwd_iv;
    private boolean isShowPwd = false;//密码是否可见

    private EditText ky_edit_email_input;
    private EditText ky_edit_pwd_input;
    private Button ky_button_login;
    CheckBox ky_checkbox_agree;//我已阅读并同意《服务条款》和《隐私协议》
    TextView ky_xieyi_tv_1;
    TextView ky_xieyi_tv_2;
    ImageView forget_pwd_tv;
    private ImageView ky_button_back;

    View ky_fragment_account_login_reg;
    FrameLayout ky_login_tab;//切换到注册账号时隐藏

    //历史账号
    ImageView ky_show_email_iv;
    FrameLayout ky_history_fl;
    /**
     * Tracks whether the history arrow points up; the popup's dismiss listener and a chosen entry
     * both reset it to false.
     */
    boolean isShowHistoryEmail = false;
    private AccountListAdapter mAccountList;

    TextView ky_login_reg_account_title;
    TabLayout ky_login_reg_tab_layout;//登录和注册切换
    /**
     * Selects which agreement flag is checked and changed, which presenter call nextAction makes,
     * and which saved inputs ininView restores.
     */
    private int isLoginOrReg = 0;//默认为0，为1表示切换到注册。
    private List<String> mTitleList = new ArrayList<>();

    private LoginPresenter mLoginPresenter;//登录的presenter

    private AccountOperatePresenter accountOperatePresenter;//账号的presenter

    /**
     * Agreement flags for each mode, both true by default. They change only on checkbox clicks, so
     * each mode keeps its own consent state when the tabs are switched.
     */
    boolean checkboxLoginAgree = true;
    boolean checkboxRegAgree = true;
    int type;//协议类型 1：隐私协议 2：服务协议

    /**
     * Inputs saved for the mode that is not on screen. ininView fills them when the user leaves a
     * mode and writes them back when the user returns.
     */
    String textLoginInput = "";
    String textRegInput = "";
    String textLoginPwdInput = "";
    String textRegPwdInput = "";

    public AccountLoginFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    /**
     * Sets an empty Bundle, so getArguments is non-null in initPage and HAS_BACK falls back to
     * true.
     */
    public static AccountLoginFragment newInstance(ISupportDialog mSupportDialog) {
        AccountLoginFragment fragment = new AccountLoginFragment(mSupportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs ky_fragment_account_login_reg to be set first, as fillViewHolder does. It resets the
     * mode to login and both agreement flags to true each time it runs.
     */
    public void initView() {
        isLoginOrReg = 0;
        checkboxLoginAgree = true;
        checkboxRegAgree = true;

        ky_show_email_iv = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_show_email_iv"));
        ky_show_email_iv.setOnClickListener(this);
        ky_history_fl = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_history_fl"));

        ky_login_reg_account_title = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_login_reg_account_title"));
        ky_login_reg_tab_layout = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_login_reg_tab_layout"));

        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_login_account_title")));//账号登录
        ky_login_reg_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        ky_login_reg_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Only the first tab, login, is added with the selected style, matching the starting mode
        // of 0.
        addTab(ky_login_reg_tab_layout, mTitleList.get(0), true);

        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_login_reg_title")));//注册账号
        addTab(ky_login_reg_tab_layout, mTitleList.get(1), false);
        ky_login_reg_tab_layout.setVisibility(View.VISIBLE);

        // 通过反射取得每个tab的view并接管点击事件
        for (int i = 0; i < ky_login_reg_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = ky_login_reg_tab_layout.getTabAt(i);
            if (tab == null) {
                return;
            }
            final Class<?> tabClass = tab.getClass();

            Field tabView;
            try {
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);

                final View view = (View) tabView.get(tab);

                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already active does nothing. A real switch flips
                        // the mode first, because ininView and setFragment both read the new
                        // value.
                        if ((int) view.getTag() == 0) {//账号登录
                            if (isLoginOrReg == 1) {
                                isLoginOrReg = 0;
                                ininView();
                                setFragment();
                            }

                        } else {//注册账号
                            if (isLoginOrReg == 0) {
                                isLoginOrReg = 1;
                                ininView();
                                setFragment();
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both presenters report back to this fragment through the LoginView and
        // AccountOperateView callbacks.
        mLoginPresenter = new LoginPresenter(this);
        accountOperatePresenter = new AccountOperatePresenter(this);

        ky_edit_email_input = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_edit_pwd_input = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        ky_button_login = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_button_login"));
        ky_xieyi_tv_1 = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_xieyi_tv_1"));
        ky_xieyi_tv_2 = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_xieyi_tv_2"));

        ky_xieyi_tv_1.setOnClickListener(this);
        ky_xieyi_tv_2.setOnClickListener(this);
        ky_xieyi_tv_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ky_xieyi_tv_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ky_login_tab = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_login_tab"));
        show_hidden_pwd_iv = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("show_hidden_pwd_iv"));
        forget_pwd_tv = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("forget_pwd_tv"));
        forget_pwd_tv.setOnClickListener(this);
        ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_google_login")).setOnClickListener(this);
        ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_facebook_login")).setOnClickListener(this);
        ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_guest_login")).setOnClickListener(this);

        ky_checkbox_agree = ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_checkbox_agree"));
        ky_checkbox_agree.setOnClickListener(this);

        ky_button_back =  ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_button_back"));
        ky_button_back.setOnClickListener(this);
        show_hidden_pwd_iv.setOnClickListener(this);

        ky_button_login.setOnClickListener(this);

        if (UserInfoOperateUtil.getLoginEmail() != null && UserInfoOperateUtil.getLoginEmail().size() > 0 && isLoginOrReg == 0) {
            String value = UserInfoOperateUtil.getLoginEmail().get(UserInfoOperateUtil.getLoginEmail().size() - 1);//默认填充最后一条历史账号
            if (value.contains(",")) {
                // Split at the first comma only: the password may hold commas or be empty.
                ky_edit_email_input.setText(value.split(",", 2)[0]);
                ky_edit_pwd_input.setText(value.split(",", 2)[1]);
            }
        }

        // Sets the button text and back-button visibility before the saved login inputs are
        // applied.
        initPage();

        // The saved login inputs are filled only by ininView when the user leaves login mode. On
        // the first run they are "" and the history prefill above stays.
        if (!TextUtils.isEmpty(textLoginInput)) {
            ky_edit_email_input.setText(textLoginInput);
        }
        if (!TextUtils.isEmpty(textLoginPwdInput)) {
            ky_edit_pwd_input.setText(textLoginPwdInput);
        }
    }

    //账号历史记录poupWindow
    private void alertPopWindow() {
        // Matches the popup width to the history field it drops below. The WRAP_CONTENT height is
        // replaced further down by a height computed from the entry count.
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(ky_history_fl.getMeasuredWidth());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_email_history_layout"), null);
        RecyclerView account_list_recyclerView = contentView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        account_list_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A chosen entry is split like the prefill in initView. The arrow is reset and the popup
        // is closed; entries without a comma leave the fields as they were.
        mAccountList = new AccountListAdapter(new AccountListAdapter.OnAccountItemClickListener() {
            @Override
            public void onAccountItemClicked(String curString) {
                if (curString.contains(",")) {
                    String[] accountInfo = curString.split(",", 2);
                    ky_edit_email_input.setText(accountInfo[0]);
                    ky_edit_pwd_input.setText(accountInfo[1]);
                }
                isShowHistoryEmail = false;
                ky_show_email_iv.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
                popupWindow.dismiss();

            }

        });

        // Gives every history entry one button height, with no upper limit. For example, 3 entries
        // at a 120px button height make a 360px popup.
        int itemHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_button_height"));
        popupWindow.setHeight(UserInfoOperateUtil.getLoginEmail().size() * itemHeight);
        account_list_recyclerView.setAdapter(mAccountList);

        popupWindow.setContentView(contentView);
        // Focusable plus outside-touchable lets a tap outside close the popup, and that runs the
        // dismiss listener below to reset the arrow.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowHistoryEmail = false;
                ky_show_email_iv.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
            }
        });

        //Android 7.0 上按窗口坐标计算弹出位置
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            ky_history_fl.getLocationInWindow(location);
            popupWindow.showAtLocation(ky_history_fl, Gravity.NO_GRAVITY, location[0], location[1] + ky_history_fl.getMeasuredHeight());
        } else {
            // On other versions the popup is anchored directly under ky_history_fl with no offset.
            popupWindow.showAsDropDown(ky_history_fl, 0, 0);
        }

    }

    //初始化界面
    private void ininView() {
        // Runs after isLoginOrReg has already been flipped. It saves the fields of the mode being
        // left and restores those of the mode being entered. For example, on switching to
        // register, the typed login email goes into textLoginInput and the field shows
        // textRegInput. Saved values are trimmed.
        if (isLoginOrReg == 0) {
            ky_login_reg_account_title.setText(ResourceUtils.getStringId("ky_login_account_title"));
            textRegInput = ky_edit_email_input.getText().toString().trim();
            textRegPwdInput = ky_edit_pwd_input.getText().toString().trim();
            ky_edit_email_input.setText(textLoginInput);
            ky_edit_pwd_input.setText(textLoginPwdInput);
            // Sets the checkbox widget from this mode's flag, because onClick only changes the
            // flags.
            if (checkboxLoginAgree) {
                ky_checkbox_agree.setChecked(true);
            } else {
                ky_checkbox_agree.setChecked(false);
            }
            ky_show_email_iv.setVisibility(View.VISIBLE);
        } else {
            ky_login_reg_account_title.setText(ResourceUtils.getStringId("ky_login_reg_title"));
            textLoginInput = ky_edit_email_input.getText().toString().trim();
            textLoginPwdInput = ky_edit_pwd_input.getText().toString().trim();
            ky_edit_email_input.setText(textRegInput);
            ky_edit_pwd_input.setText(textRegPwdInput);
            if (checkboxRegAgree) {
                ky_checkbox_agree.setChecked(true);
            } else {
                ky_checkbox_agree.setChecked(false);
            }
            // History accounts apply only to login, so the arrow is hidden and its state is
            // cleared for registration.
            ky_show_email_iv.setVisibility(View.GONE);
            isShowHistoryEmail = false;
        }
    }

    //登录-注册切换相关的tab
    private void addTab(TabLayout tabLayout, String tabText, boolean isChecked) {
        TabLayout.Tab tab = tabLayout.newTab();
        View v = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView textView = v.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        if (isChecked) {//选中
            textView.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
        } else {//未选中
            textView.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
        }
        textView.setText(tabText);
        tab.setCustomView(v);
        tabLayout.addTab(tab);

    }

    //登录-注册切换
    private void setFragment() {
        // Expects both tabs to exist with the custom views that addTab created.
        TextView loginTv = ky_login_reg_tab_layout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        TextView regTv = ky_login_reg_tab_layout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        // The login mode shows the third-party row in ky_login_tab and the forgot-password button;
        // registration hides both and relabels the main button.
        if (isLoginOrReg == 0) {
            ky_button_login.setText(ResourceUtils.getStringId("ky_login"));

            loginTv.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            regTv.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            ky_login_tab.setVisibility(View.VISIBLE);
            forget_pwd_tv.setVisibility(View.VISIBLE);

        } else {
            ky_button_login.setText(ResourceUtils.getStringId("ky_register"));

            regTv.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            loginTv.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            ky_login_tab.setVisibility(View.GONE);
            forget_pwd_tv.setVisibility(View.GONE);
        }

    }

    /**
     * 登录成功
     */
    @Override
    public void loginComplete(String accountName, String accountType, LoginBean mLoginBean) {
        ky_fragment_account_login_reg.findViewById(ResourceUtils.getViewId("ky_button_login")).setClickable(false);
        KyEnterGameToast.showShortToast(mContext, accountName, accountType);
        mSupportDialog.onDialogDismiss();

        switch (mLoginBean.getDelete_account()) {
            case 1:
                //已删除
                CommonPartyInit.isLoginSuccess = false;
                KyChangeAccountDialog delMobileDialog = new KyChangeAccountDialog(mContext, mContext.getString(ResourceUtils.getStringId("ky_account_status")), mLoginBean.getDelete_msg(), mContext.getString(ResourceUtils.getStringId("ky_account_resume")),
                        mContext.getString(ResourceUtils.getStringId("ky_cancel")));
                delMobileDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The restore result returns through onAccountOperateSuccess as
                        // OPERATE_DELETE_RESTORE, which marks the user logged in again.
                        accountRestore(mContext);
                    }

                    @Override
                    public void onCancel() {
                        logout();
                    }
                });
                delMobileDialog.show();
                break;
        }


    }

    @Override
    public void loginFail() {

    }


    //账号操作
    @Override
    public void onAccountOperateSuccess(int type) {
        // The parameter hides the field of the same name, so this.type is the agreement kind that
        // onClick set just before openXieyi.
        if (type == OPERATE_DELETE_RESTORE) {
            CommonPartyInit.isLoginSuccess = true;

        } else if (type == OPERATE_CONFIG_XIEYI) {//获取服务协议和隐私协议
            start(UserProtocolDetailFragment.newInstance(mSupportDialog, this.type));
        }

    }

    @Override
    public void onAccountOperateSuccess(int operateType, DeleteInfo deleteInfo) {

    }

    private void accountRestore(Context mContext) {
        accountOperatePresenter.deleteOrRestoreAccount(mContext, "restore");
    }

    /**
     * Clears the stored user and the login flag first, then notifies the registered login
     * callback, if there is one, before posting the logout event and closing the dialog.
     */
    private void logout() {
        accountOperatePresenter.logout();
        //登出，清空用户信息
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        SDKDanaClient.postEventLogout();
        mSupportDialog.onDialogDismiss();
    }


    /**
     * The button always starts as the login label here, and the back button follows HAS_BACK.
     */
    private void initPage() {
        if (getArguments() != null) {
            boolean hasBack = getArguments().getBoolean(HAS_BACK, true);
            ky_button_login.setText(ResourceUtils.getStringId("ky_login"));
                if (hasBack) {
                    ky_button_back.setVisibility(View.VISIBLE);
                } else {
                    ky_button_back.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Ignores rapid repeat taps. The current mode picks login or email registration, both sent
     * trimmed field values, and the matching agreement flag must be set or a hint toast shows.
     */
    private void nextAction() {
        if (NoDoubleClickUtils.isDoubleClick()) return;
        if (isLoginOrReg == 0) {//0:账号登录
            if (checkboxLoginAgree) {//选中了同意协议
                mLoginPresenter.login(ky_edit_email_input.getText().toString().trim(), ky_edit_pwd_input.getText().toString().trim());
            } else {//没有选中同意协议
                showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
            }
        } else {//1:注册
            if (checkboxRegAgree) {//选中了同意协议
                mLoginPresenter.emailRegister(ky_edit_email_input.getText().toString().trim(), ky_edit_pwd_input.getText().toString().trim());
            } else {
                showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
            }

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceUtils.getViewId("ky_button_login")) {//根据注册和登陆显示 登录 或者 注册
            nextAction();

        } else if (viewId == ResourceUtils.getViewId("forget_pwd_tv")) {//忘记密码
            if (!NoDoubleClickUtils.isDoubleClick()) {
                start(new ForgetPwdFragment(mSupportDialog));
            }

        } else if (viewId == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (viewId == ResourceUtils.getViewId("show_hidden_pwd_iv")) {//隐藏和显示密码

            // Switches the input type between hidden and visible password and moves the cursor to
            // the end, so the user can keep typing after the switch.
            if (isShowPwd) {
                show_hidden_pwd_iv.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowPwd = false;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            } else {
                show_hidden_pwd_iv.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd = true;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }

        } else if (viewId == ResourceUtils.getViewId("ky_google_login")) {//Google登陆
            clickLogin(KyLoginApi.ThirdLoginType.Login_Tag_Google);
        } else if (viewId == ResourceUtils.getViewId("ky_facebook_login")) {//Facebook登陆
            clickLogin(KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
        } else if (viewId == ResourceUtils.getViewId("ky_guest_login")) {//游客登录
            // Guest login is gated by the login agreement flag, whichever mode is active.
            if (NoDoubleClickUtils.isDoubleClick()) return;

            if (checkboxLoginAgree) {//选中了同意协议
                mLoginPresenter.quickLogin();
            } else {//没有选中同意协议
                showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
            }
        } else if (viewId == ResourceUtils.getViewId("ky_checkbox_agree")) {//协议选中
            // Flips only the current mode's flag. The CheckBox toggles its own check mark, so the
            // flag and the widget stay in step until ininView sets the widget on a mode change.
            if (isLoginOrReg == 0) {
                if (checkboxLoginAgree) {
                    checkboxLoginAgree = false;
                } else {
                    checkboxLoginAgree = true;
                }
            } else {
                if (checkboxRegAgree) {
                    checkboxRegAgree = false;

                } else {
                    checkboxRegAgree = true;
                }
            }

        } else if (viewId == ResourceUtils.getViewId("ky_xieyi_tv_1")) {//服务协议
            // ky_xieyi_tv_1 opens the service agreement (2) and ky_xieyi_tv_2 opens the privacy
            // agreement (1).
            type = 2;//1：隐私协议 2：服务协议
            openXieyi();
        } else if (viewId == ResourceUtils.getViewId("ky_xieyi_tv_2")) {//隐私协议
            type = 1;
            openXieyi();
        } else if (viewId == ResourceUtils.getViewId("ky_show_email_iv")) {//历史邮箱
            showRecyclerView();
        }

    }

    //打开服务和隐私协议
    private void openXieyi() {
        // Fetches the agreement config; on success, onAccountOperateSuccess opens the detail page
        // for the stored type.
        accountOperatePresenter.agreement(mContext);

    }

    //展开-隐藏历史邮箱
    private void showRecyclerView() {
        // The arrow flips on every tap, but the popup opens only when history entries exist. A
        // second tap while the popup is showing does not reach here, because the focusable popup
        // takes the outside touch and closes.
        if (isLoginOrReg == 0) {
            if (!isShowHistoryEmail) {
                isShowHistoryEmail = true;
                ky_show_email_iv.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_top"));
            } else {
                isShowHistoryEmail = false;
                ky_show_email_iv.setImageResource(ResourceUtils.getMipmapId("ky_icon_login_bottom"));
            }
            if (UserInfoOperateUtil.getLoginEmail().size() > 0) {
                alertPopWindow();
            }
        } else {
            isShowHistoryEmail = false;
        }

    }

    //第三方登录
    private void clickLogin(KyLoginApi.ThirdLoginType how) {
        // Shared by both third-party buttons: it ignores repeat taps and needs the login agreement
        // flag before the presenter starts the chosen login type.
        if (NoDoubleClickUtils.isDoubleClick()) return;

        if (checkboxLoginAgree) {//选中了同意协议
            mLoginPresenter.thirdLogin(mContext, how);
        } else {//没有选中同意协议
            showToast(ResourceUtils.getStringId("ky_xieyi_hint"));
        }
    }


    @Override
    public void fillViewHolder(ViewGroup parentLayout) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        ky_fragment_account_login_reg = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_account_login_reg"));
        parentLayout.addView(ky_fragment_account_login_reg);
        initView();
    }
}
