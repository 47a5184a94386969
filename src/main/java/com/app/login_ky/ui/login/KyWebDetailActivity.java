/*
 * Displays the account-cancellation protocol page whose URL arrives as the "url" intent extra. It
 * reuses the account layout with the confirm button and agreement row hidden. onCreate reads the
 * extra before initView, which sets the title, configures the WebView and loads that URL. Closing
 * finishes the screen, onDestroy tears down the WebView, and no presenter is created here.
 */
package com.app.login_ky.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.view.LoadingDailog;
import com.app.login_ky.ui.user.view.AccountOperateView;

public class KyWebDetailActivity extends Activity implements View.OnClickListener, AccountOperateView {
    private ImageView imageClose;
    private WebView mWebView;
    private TextView textTitle;
    private Button btnConfirm;
    private LinearLayout linearAgree;
    private String protocolUrl;
    private LoadingDailog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("ky_web_account_layout"));
        // Must be read before initView, which passes it straight to loadUrl. KyWebAccountActivity
        // fills this extra from the delete-info response.
        protocolUrl = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        textTitle = findViewById(ResourceUtils.getViewId("ky_account_text_title"));
        // setText with an int resource id shows the string resource, not the number itself.
        textTitle.setText(ResourceUtils.getStringId("ky_account_cancellation_protocol"));
        imageClose = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        imageClose.setOnClickListener(this);
        btnConfirm = findViewById(ResourceUtils.getViewId("ky_account_btn_confirm"));
        // Hides the confirm button and agreement row, which only the deletion screen uses in this
        // shared layout.
        btnConfirm.setVisibility(View.GONE);
        linearAgree = findViewById(ResourceUtils.getViewId("ky_account_linear_agree"));
        linearAgree.setVisibility(View.GONE);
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

        mWebView.loadUrl(protocolUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the deletion screen: stop loading, disable JavaScript, clear history
        // and child views, then destroy; the WebView is unusable afterwards.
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
        // Only the close image registers this listener, so closing is the only click handled.
        if (view.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        }
    }


    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Nothing in this class sends account requests, so the account-result callbacks have no work
     * to do.
     */
    @Override
    public void onAccountOperateSuccess(int accountState) {
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void onAccountOperateSuccess(int requestFlag, DeleteInfo deleteInfo) {

    }

    @Override
    public void showLoadingView() {
        // Creates the cancelable, messageless loading dialog on first use. dismissLoadView drops
        // the reference, so a later call builds a new one.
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
