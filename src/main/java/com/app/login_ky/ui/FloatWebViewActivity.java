/*
 * Shows a fullscreen dialog that hosts a WebView set up for script-driven pages. The constructor
 * keeps the caller's launch code. onCreate sets the fullscreen window flag and inflates
 * ky_web_account_layout. It then calls initView, which finds the WebView in that layout and
 * applies its JavaScript, storage, image and cache settings.
 */
package com.app.login_ky.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;

public class FloatWebViewActivity extends BaseDialog {

    private WebView mWebView;

    private AccountOperatePresenter accountOperatePresenter;

    private String accountProtocolUrl;

    private String accountPanelUrl;

    private TextView textTitle;

    private TextView textProtocol;

    private CheckBox checkBox;

    private Button  btnConfirm;

    private ImageView imageClose;

    private String deleteContent;

    int launchCode;


    public FloatWebViewActivity(Activity mContext, int launchCode) {
        super(mContext);
        this.launchCode = launchCode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("ky_web_account_layout"));

        initView();

    }


    /**
     * initView must run after setContentView, because findViewById searches the inflated layout;
     * called earlier, mWebView would be null and getSettings would throw.
     */
    private void initView() {
        mWebView = findViewById(ResourceUtils.getViewId("ky_account_webview"));

        WebSettings settings = mWebView.getSettings();
        // JavaScript together with DOM storage lets pages that keep state in localStorage or
        // sessionStorage work inside the dialog.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);//是否显示网络图像
        // With multiple windows turned off, a request for a new window is not handed to a separate
        // window.
        settings.setSupportMultipleWindows(false); //设置是否支持多窗口
        settings.setBlockNetworkImage(false);
        // LOAD_DEFAULT uses cached responses as the HTTP cache headers allow, and falls back to
        // the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDismissDialog(){
        super.onDismissDialog();

    }

}
