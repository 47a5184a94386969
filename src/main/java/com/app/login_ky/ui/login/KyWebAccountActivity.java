/*
 * Shows the account-deletion panel in a full-screen WebView and walks the user through confirming
 * deletion. On creation the presenter requests delete info, and the callback
 * onAccountOperateSuccess(int, DeleteInfo) stores the confirmation text and two URLs; only then is
 * the panel page loaded. The confirm button needs the agreement checkbox ticked, then opens a
 * dialog whose confirm action asks the presenter to delete and closes the screen. A later success
 * callback carrying the delete-restore state clears the local login session. The protocol link
 * opens KyWebDetailActivity with the protocol URL.
 */
package com.app.login_ky.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.LoadingDailog;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;

public class KyWebAccountActivity extends Activity implements View.OnClickListener, AccountOperateView {
    private ImageView imageClose;
    private WebView mWebView;
    private CheckBox checkBox;
    private TextView textTitle;
    private TextView textProtocol;
    private Button btnConfirm;
    private AccountOperatePresenter accountOperatePresenter;
    /**
     * Text shown in the confirmation dialog; it is set by the delete-info callback, so it stays
     * null until that callback has run.
     */
    private String deleteContent;
    private String accountPanelUrl;
    /**
     * Both URLs are built by prefixing a fixed host to paths from DeleteInfo; the protocol URL is
     * passed to KyWebDetailActivity as the "url" extra.
     */
    private String accountProtocolUrl;
    private LoadingDailog mLoadingDialog;
    /**
     * Last confirmation dialog shown, kept so onDestroy and logout can dismiss it if it is still
     * open.
     */
    KyChangeAccountDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // KyWebDetailActivity uses the same layout and hides the confirm button and agreement row
        // that this screen relies on.
        setContentView(ResourceUtils.getLayoutId("ky_web_account_layout"));
        initView();
    }

    private void initView() {
        textTitle = findViewById(ResourceUtils.getViewId("ky_account_text_title"));
        imageClose = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        imageClose.setOnClickListener(this);
        checkBox = findViewById(ResourceUtils.getViewId("ky_account_checkbox"));
        textProtocol = findViewById(ResourceUtils.getViewId("ky_account_text_protocol"));
        textProtocol.setOnClickListener(this);
        btnConfirm = findViewById(ResourceUtils.getViewId("ky_account_btn_confirm"));
        btnConfirm.setOnClickListener(this);
        mWebView = findViewById(ResourceUtils.getViewId("ky_account_webview"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);//网页图片文件
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);

        // Results come back through the AccountOperateView callbacks below, and the WebView stays
        // empty until the delete info arrives.
        accountOperatePresenter = new AccountOperatePresenter(this);
        accountOperatePresenter.getDeleteinfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error.
        if (dialog!= null){
            dialog.dismiss();
        }
        // Tears the WebView down by stopping any load, turning JavaScript off, and dropping
        // history and child views before destroy(). The view must not be used after this.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by name at runtime through ResourceUtils, so each branch compares
        // against a resolved id instead of an R constant.
        if (view.getId() == ResourceUtils.getViewId("ky_account_btn_confirm")) {
            //检验
            check();
        } else if (view.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        } else if (view.getId() == ResourceUtils.getViewId("ky_account_text_protocol")) {
            //跳转到协议
            Intent intent = new Intent(this, KyWebDetailActivity.class);
            // accountProtocolUrl is still null if the delete info has not arrived yet.
            intent.putExtra("url", accountProtocolUrl);
            startActivity(intent);
        }
    }


    private void showDialogTip(String delContent) {
         dialog = new KyChangeAccountDialog(this,
                getString(ResourceUtils.getStringId("ky_account_delete")),
                delContent,
                getString(ResourceUtils.getStringId("ky_confirm")),
                getString(ResourceUtils.getStringId("ky_cancel")));
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // The screen finishes right after the request is sent, without waiting for its
                // result. The empty onCancel only lets the dialog close.
                accountOperatePresenter.deleteOrRestoreAccount(KyWebAccountActivity.this, "delete");
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void check() {
        // Deletion cannot go ahead unless the agreement box is ticked; otherwise a short toast
        // asks the user to agree.
        if (checkBox.isChecked()) {
            showDialogTip(deleteContent);
        } else {
            ToastUtils.showShortToast(this, getString(ResourceUtils.getStringId("ky_register_agree_uncheck")));
        }
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onAccountOperateSuccess(int accountState) {
        // 7: account deleted, log the user out
        if (accountState == OPERATE_DELETE_RESTORE) {
            // Only the delete-restore state clears the session; other states are ignored here.
            logout();
        }
    }

    /**
     * Clears the session in this order: dismiss the dialog, tell the presenter to log out, remove
     * the stored login user, reset the global login flag, and notify the login callback if one is
     * registered. It then posts the logout event through SDKDanaClient.
     */
    private void logout() {
        if (dialog!= null){
            dialog.dismiss();
        }

        accountOperatePresenter.logout();
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        //dana
        SDKDanaClient.postEventLogout();
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void onAccountOperateSuccess(int requestFlag, DeleteInfo deleteInfo) {
        // 8: delete info received
        if (requestFlag == OPERATE_DELETE_INFO) {
            deleteContent = deleteInfo.delete_account_confirm;
            // For example, a panel path "/p" becomes the fixed host followed by "/p"; the protocol
            // URL is built the same way.
            accountPanelUrl = "https://user.portal.example" + deleteInfo.delete_account_panel;
            accountProtocolUrl = "https://user.portal.example" + deleteInfo.delete_account_protocol;
            mWebView.loadUrl(accountPanelUrl);
        } else {
            // showToast(int) has an empty body, so an unexpected flag shows nothing to the user.
            showToast(ResourceUtils.getStringId("ky_data_error"));
        }
    }

    @Override
    public void showLoadingView() {
        // An existing loading dialog is reused. dismissLoadView nulls the field, so the next call
        // builds a fresh cancelable dialog with no message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(this)
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
