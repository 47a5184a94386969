/*
 * Shows a web page in a full-screen dialog over the calling Activity. The static launch methods
 * build the dialog and show it. onCreate inflates the layout, wires the two back controls and
 * hands the URL to a WebFragment placed in the web container. Pressing either back control
 * finishes the host Activity and then dismisses the dialog.
 */
package com.app.pay_ky.ui.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class KyWebActivity extends BaseDialog implements View.OnClickListener {
    public static String WEB_URL = "web_url";
    public static String IS_HAS_TITLE = "is_has_title";
    public static String IS_NONE_NEXT = "is_none_next";
    String url;
    Activity context;

    public KyWebActivity(Activity context) {
        super(context);
        this.context = context;
    }

    public KyWebActivity(Activity context, String url, boolean is_has_title) {
        super(context);
        this.url = url;
        this.execute = is_has_title;
        this.context = context;
    }

    /**
     * @param context Activity
     * @param url     web页面 url
     */
    public static void launch(Context context, String url) {
        launch(context, url, false);
    }

    /**
     * The context must be an Activity, because it is cast before the dialog is built; any other
     * Context throws ClassCastException here.
     */
    public static void launch(Context context, String url, boolean is_none_next) {
        // A dialog, not an Activity: it is shown over the calling Activity.
        new KyWebActivity((Activity) context, url, is_none_next).show();
    }

    boolean execute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_web_activity"));
        // Stretches the dialog window to the whole screen instead of leaving it at its default
        // dialog size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(ResourceUtils.getViewId("back_iv")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId("back_tv")).setOnClickListener(this);
        loadRootHolder((ViewGroup) findViewById(ResourceUtils.getViewId("web_container_ll")), WebFragment.newInstance(this, url, false));
    }


    @Override
    public void onClick(View v) {
        // The back icon and the back text both lead here; their ids are looked up by name at run
        // time, so they are compared with if rather than used as switch constants.
        if (v.getId() == ResourceUtils.getViewId("back_iv") || v.getId() == ResourceUtils.getViewId("back_tv")) {
            context.finish();
            dismiss();

        }
    }
}
