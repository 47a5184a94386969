/*
 * Builds a two-button dialog from named style, layout and view resources. Both buttons go to one
 * onClick, which picks the listener method by view id and then dismisses unless mDismissOnClick
 * has been cleared.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * Title, text and a confirm and a cancel button; a tap tells the listener and closes the dialog.
 */
public class KyChangeAccountDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener mListener;
    /**
     * Protected so subclasses such as KyUpdataDialog can keep the dialog open and close it from
     * their own listener.
     */
    protected boolean mDismissOnClick = true;

    public KyChangeAccountDialog(Context context, String title, String content, String confirm, String cancel) {
        super(context, ResourceUtils.getStyleId("ky_ui_dialog"));
        setContentView(ResourceUtils.getLayoutId("ky_ui_dialog"));
        // Neither the back key nor an outside tap closes it; only a button does.
        setCancelable(false);
        ((TextView) findViewById(ResourceUtils.getViewId("ky_ui_title"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getViewId("ky_ui_content"))).setText(content);
        setButton("ky_ui_confirm", confirm);
        setButton("ky_ui_cancel", cancel);
    }

    private void setButton(String id, String text) {
        TextView button = findViewById(ResourceUtils.getViewId(id));
        button.setText(text);
        button.setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than confirm counts as cancel. With no listener set, a tap only
        // dismisses.
        if (mListener != null && v.getId() == ResourceUtils.getViewId("ky_ui_confirm")) {
            mListener.onConfirm();
        } else if (mListener != null) {
            mListener.onCancel();
        }
        if (mDismissOnClick) {
            dismiss();
        }
    }
}
