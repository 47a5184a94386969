/*
 * Hosts a WebView inside a dialog holder and loads one URL into it. The owning dialog calls
 * fillViewHolder, which inflates the fragment layout into the holder and then runs initView.
 * initView creates the WebView, turns on JavaScript and DOM storage, exposes a bridge object to
 * page scripts and drives the progress bar from load progress. Page scripts send strings to native
 * code through that bridge, which forwards them to handleJson. onDestroyView detaches the WebView
 * and tears it down.
 */
package com.app.pay_ky.ui.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class WebFragment extends SupportBaseFragment {
    private final static String WEB_URL = "web_url";
    private final static int JS_CALL_BACK_OK = 0;
    private final static int JS_CALL_BACK_FAIL = 1;
    private final static int JS_CALL_BACK_BACK = 1005;// 返回
    private final static int JS_CALL_BACK_CLOSE = 1006;// 关闭
    private WebView mWebView;
    private Boolean is_none_next;
    private FrameLayout mWebContainer;
    private ProgressBar mProgressBar;
    private String url = "";
    View web_fragment;
    ISupportDialog mSupportDialog;

    public WebFragment(ISupportDialog supportDialog, String url, final boolean is_none_next) {
        super(supportDialog);
        mSupportDialog = supportDialog;
        this.url = url;
        this.is_none_next = is_none_next;
    }



    public static WebFragment newInstance(ISupportDialog supportDialog, String url, boolean is_none_next) {
        return new WebFragment(supportDialog, url, is_none_next);
    }

    /**
     * Needs web_fragment to be inflated first, since both view lookups go through it;
     * fillViewHolder calls this only after inflating and adding the layout.
     */
    public void initView() {
        mWebContainer = web_fragment.findViewById(ResourceUtils.getViewId("web_container_fl"));
        mProgressBar = web_fragment.findViewById(ResourceUtils.getViewId("progressBar"));
        // The WebView is created in code and added to the container, so onDestroyView can detach
        // and destroy it separately from the inflated layout.
        mWebView = new WebView(mContext);
        mWebContainer.addView(mWebView);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setBlockNetworkImage(false);
        // 设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setNeedInitialFocus(false);
        // Page scripts reach this object as window.androidJs, and only methods marked
        // @JavascriptInterface are callable from them.
        mWebView.addJavascriptInterface(new JSInterface(), "androidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. At 100 the bar is hidden; any lower value, e.g. 40,
                // shows the bar filled to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);// 结束进度条
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        Log.i("==========", String.valueOf(url));
        mWebView.loadUrl(url);
    }

    /**
     * WebView calls jsCallNative on its own background thread, not the UI thread, so an override
     * of handleJson must post any view work to the main thread.
     */
    public class JSInterface {
        @JavascriptInterface
        public void jsCallNative(String arg) {
            handleJson(arg);
        }
    }

    /**
     * 处理 JS 传来的 json，默认不做处理
     */
    public void handleJson(String json) {
    }


    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // The holder size comes from dimension resources looked up by name and is given in pixels.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_kefu"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        web_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_web_fragment"));
        viewHolder.addView(web_fragment, params);
        initView();
    }

    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is taken out of its parent before destroy, since WebView must be out of
            // the view hierarchy when it is destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            // JavaScript is switched off before the teardown steps, so page scripts stop running
            // and can no longer reach the bridge.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
