/*
 * Single-button hint dialog whose button action depends on a type code given at construction. The
 * constructor only stores the text and the type. onCreate, which runs when the dialog is first
 * shown, inflates the layout and fills it. Depending on the type, the button opens login, reports
 * a login result, simply dismisses, or does nothing. show() centres the window at a fixed dp size,
 * and the back key is swallowed.
 */
package com.app.login_ky.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class KyHintActivityDialog extends Dialog
{

    Activity context;

    String buttonText;
    String title;
    String content;
    int    type;
    /**
     * Type codes that choose the button action. Any value outside the handled cases, such as 0,
     * makes the button do nothing.
     */
    public static final int TYPE_FIND_PWD   = 1;
    public static final int TYPE_UPDATE_PWD = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final int TYPE_REGISTER   = 4;
    public static final int TYPE_UPGRADE    = 5;
    public static final int TYPE_SUBMIT_REQUEST = 6;
    public static final int TYPE_PAY_UPGRADE = 7;
    public static final int TYPE_THIRD_BIND = 8;

    public KyHintActivityDialog (Activity ctx, int type, String title, String content, String button)
    {
        super(ctx, ResourceUtils.getStyleId("dialog"));
        context = ctx;
        this.type = type;
        this.content = content;
        this.buttonText = button;
        this.title = title;
    }

    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_hint"));
        // The views exist only after setContentView, so the text is bound here rather than in the
        // constructor.
        initView();
    }

    private void initView ()
    {

        TextView tv_title = findViewById(ResourceUtils.getViewId("ky_text_title"));
        TextView tv_content = findViewById(ResourceUtils.getViewId("ky_text_content"));
        Button button_event = findViewById(ResourceUtils.getViewId("ky_button_confirm"));
        tv_title.setText(title);
        tv_content.setText(content);
        button_event.setText(buttonText);

        button_event.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Type 1 builds and shows a LoginHomeActivity with KY_START_LOGIN_CODE before
                // closing. Types 2, 4 and 5 call KyLoginCallBackUtils.onNetLoginResult before
                // closing. Types 3, 7 and 8 just close.
                if (type == TYPE_FIND_PWD){
                    new LoginHomeActivity(context, LoginHomeActivity.KY_START_LOGIN_CODE).show();
                    dismiss();
                }
                else if (type == TYPE_SUBMIT_REQUEST){
                    // the dialog stays open for submitted requests
                }
                else if (type == TYPE_REGISTER || type == TYPE_UPDATE_PWD || type == TYPE_UPGRADE){
                    KyLoginCallBackUtils.onNetLoginResult();
                    dismiss();
                }
                else if (type == TYPE_THIRD_BIND || type == TYPE_BIND_PHONE || type == TYPE_PAY_UPGRADE){
                    dismiss();
                }
            }
        });
    }



    @Override
    public void show ()
    {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The fixed size is 320 by 206 dp, converted to pixels for this context's display.
        lp.width = DisplayUtil.dip2px(context, 320);
        lp.height = DisplayUtil.dip2px(context, 206);
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        // BACK is consumed, so Dialog never calls onBackPressed. With TYPE_SUBMIT_REQUEST, neither
        // the button nor the back key closes the dialog from this class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return false;
    }


}
