/*
 * Shows a web page inside a support dialog and lets the page drive the native flow. The URL
 * arrives through the arguments bundle. fillViewHolder adds the sized layout, then initView
 * configures the WebView, exposes a JavaScript bridge named "btn" and loads the URL. Bridge calls
 * post message codes to a Handler, which starts the bind-phone or find-custom fragment in the same
 * dialog. The close button destroys the WebView before dismissing the dialog, and each page's
 * start and finish show and hide the loading view.
 */
package com.app.login_ky.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.custom_new.FindCustomFragment;
import com.app.login_ky.ui.phone.BindPhoneFragment;

import java.util.HashMap;
import java.util.Map;

public class KyFloatWebViewFragment extends SupportBaseFragment implements View.OnClickListener
{
    View                      ky_web_fragment;
    private WebView           mWebView;
    String                    url;
    /**
     * Message codes sent from the JavaScript bridge to the handler; each code selects which
     * fragment is started.
     */
    public static final int   WEBVIEW_BINDPHONE = 0x10;
    public static final int   FIND_CUSTOM       = 0x20;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Bridge
     * methods run on a WebView background thread, so they post here and start() runs on the
     * creating thread instead.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case WEBVIEW_BINDPHONE:
                    start(BindPhoneFragment.newInstance(mSupportDialog, true));
                    break;
                case FIND_CUSTOM:
                    start(new FindCustomFragment(mSupportDialog));
                    break;
            }
        }
    };
    /**
     * Set to 1 when a non-null url argument was supplied, otherwise 0; the page reads it through
     * getIsPhone().
     */
    int isBindPhone = 0;

    public KyFloatWebViewFragment (ISupportDialog supportDialog)
    {
        super(supportDialog);
    }

    public static KyFloatWebViewFragment newInstance(ISupportDialog supportDialog, String url){
        KyFloatWebViewFragment webViewFragment = new KyFloatWebViewFragment(supportDialog);
        // The url is kept in the fragment arguments and read back in initView.
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void fillViewHolder (ViewGroup container)
    {
        Resources res = mContext.getResources();
        int width = res.getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = res.getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        ky_web_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_web_float_layout"));
        container.addView(ky_web_fragment, layoutParams);
        // initView must run after ky_web_fragment is inflated, because it looks up the close
        // button and the WebView inside it.
        initView();
    }

    public void initView(){

        if (getArguments() != null){
            url = getArguments().getString("url");
            // isBindPhone depends only on whether a url was passed, not on the page's content.
            if (url != null) isBindPhone = 1;
        }
         
        ky_web_fragment.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        mWebView = ky_web_fragment.findViewById(ResourceUtils.getViewId("ky_flost_webview"));
        WebSettings wb = mWebView.getSettings();
        wb.setJavaScriptEnabled(true);
        wb.setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wb.setBuiltInZoomControls(false);
        wb.setDomStorageEnabled(true);
        wb.setBlockNetworkImage(false);
        wb.setSupportMultipleWindows(false);
        wb.setBlockNetworkImage(false); // 图片可以使用
        wb.setDefaultTextEncodingName("utf-8"); // 编码格式
        wb.setCacheMode(WebSettings.LOAD_DEFAULT);
        wb.setNeedInitialFocus(false);
        wb.setLoadsImagesAutomatically(true);

        /**
         * H5 结合APP 代码
         */
        mWebView.addJavascriptInterface(new JSInterface(), "btn");

        // This client shows the loading view for each page, handles SSL errors and handles
        // navigations. It is set before loadUrl so the first page already uses it.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick (View v)
    {
        if (v.getId() == ResourceUtils.getViewId("delete_bt")){
            closeWeb();
            // The WebView is torn down first, so it stops loading before the dialog closes.
            mSupportDialog.onDialogDismiss();
        }
    }

    private void closeWeb(){
        // mWebView is null when initView never ran. After destroy() this WebView cannot be used
        // again, so a new fragment is needed to show another page.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();

        }
    }

    class MyWebViewClient extends WebViewClient{
        @Override
        public void onReceivedSslError (WebView view, final SslErrorHandler handler, SslError error)
        {
            // The handler parameter shadows the fragment's Handler field; here it is the
            // SslErrorHandler. The load waits until the user picks continue, which proceeds, or
            // cancel, which cancels.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            builder.setMessage("notification error ssl cert invalid");
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int which)
                {
                    handler.cancel();
                }
            });
            final android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onLoadResource (WebView view, String url)
        {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url)
        {
            // Each navigation is reloaded in this same WebView with a Referer header set to the
            // current page URL. Returning true stops the WebView from also loading it on its own.
            if (url != ""){
                Map<String,String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer",view.getUrl());
                view.loadUrl(url,extraHeaders);
            }
            return true;
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Paired with dismissLoadView in onPageFinished; every page start, including
            // redirects, shows the loading view again.
            showLoadingView();
        }

        @Override
        public void onPageFinished (WebView view, String url)
        {
            super.onPageFinished(view, url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            dismissLoadView();
        }
    }

    class JSInterface {
        @JavascriptInterface
        public void isBindPhone(){
            handler.sendEmptyMessage(WEBVIEW_BINDPHONE);
        }

        @JavascriptInterface
        public void findCustom(){
            handler.sendEmptyMessage(FIND_CUSTOM);
        }

        @JavascriptInterface
        public int getIsPhone(){
            return isBindPhone;
        }
    }

    @Override
    public void loadDataFail (String msg)
    {
        super.loadDataFail(msg);
    }
}
