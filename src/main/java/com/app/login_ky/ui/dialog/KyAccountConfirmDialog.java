/*
 * Two-button confirm dialog. The main constructor inflates a hint layout into the window and fills
 * the title, content and button labels. It wires each button to report to an optional
 * OnDialogClickListener and then dismiss. show() centres the window at a fixed size read from
 * dimension resources, and the back key is swallowed, so only the buttons close it.
 */
package com.app.login_ky.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;

public class KyAccountConfirmDialog extends Dialog
{

    TextView   ky_text_dialog_title;
    TextView   ky_text_dialog_content;
    Button     ky_button_dialog_cancel;
    Button     ky_button_dialog_confirm;


    /**
     * Activity used to inflate the layout and to read dimensions in show(); only the five-argument
     * constructor sets it.
     */
    Activity context;

    /**
     * Read when a button is clicked, so it may be set before or after show(); when null, the
     * buttons only dismiss.
     */
    private OnDialogClickListener listener;

    public KyAccountConfirmDialog (Activity ctx, String title, String content, String button_confirm, String button_cancel)
    {
        super(ctx, ResourceUtils.getStyleId("dialog"));
        // Must be assigned before initView, which inflates the layout with this context.
        context = ctx;
        initView(title, content, button_confirm, button_cancel);
    }

    /**
     * Does not store an Activity or call initView, so on this path no layout is inflated and no
     * buttons are wired.
     */
    public KyAccountConfirmDialog (Context context, int themeResId)
    {
        super(context, themeResId);
    }

    private void initView (String title, String content, String button_confirm, String button_cancel)
    {
        View view = View.inflate(context, ResourceUtils.getLayoutId("ky_hint_dialog"), null);
        getWindow().setContentView(view);

        ky_text_dialog_title = view.findViewById(ResourceUtils.getViewId("ky_text_dialog_title"));
        ky_text_dialog_content = view.findViewById(ResourceUtils.getViewId("ky_text_dialog_content"));
        ky_button_dialog_cancel = view.findViewById(ResourceUtils.getViewId("ky_button_dialog_cancel"));
        ky_button_dialog_confirm = view.findViewById(ResourceUtils.getViewId("ky_button_dialog_confirm"));

        ky_button_dialog_cancel.setText(button_cancel);
        ky_button_dialog_confirm.setText(button_confirm);

        ky_text_dialog_content.setText(content);
        ky_text_dialog_title.setText(title);


        ky_button_dialog_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                // The listener is optional, and the dialog dismisses after the callback either
                // way.
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });

        ky_button_dialog_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                if (listener != null)
                    listener.onConfirm();
                dismiss();
            }
        });


    }


    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.listener = listener;
    }



    @Override
    public void show ()
    {
        // Gravity and size are applied after super.show(), once the window is attached, so they
        // replace the size the window was shown with.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        Resources res = context.getResources();

        // Pixel sizes come from dimension resources, so they follow the device density and
        // resource qualifiers.
        int width = res.getDimensionPixelSize(ResourceUtils.getDimenId("ky_small_dialog_width"));

        int height = res.getDimensionPixelSize(ResourceUtils.getDimenId("ky_small_dialog_height"));

        params.width = width;
        params.height = height;

        getWindow().setAttributes(params);
    }


    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        // Consuming BACK here keeps Dialog from running onBackPressed, so the back key never
        // cancels the dialog; other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return false;
    }

}
