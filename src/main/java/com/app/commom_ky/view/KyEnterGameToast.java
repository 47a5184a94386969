/*
 * Builds a custom-layout short toast that greets the account by name and can add a login-type
 * label.
 */
package com.app.commom_ky.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * "Welcome" toast after a login: the account name and, when known, the login type of the
 * account_type code.
 */
public class KyEnterGameToast {
    public static void showShortToast(Context context, String accountName, String accountType) {
        String text = context.getString(ResourceUtils.getStringId("ky_ui_welcome"), accountName);
        // The type code is appended to a resource name, so "3" looks up ky_ui_account_type_3. An
        // unknown code gives id 0, and the text gets no suffix.
        int typeId = ResourceUtils.getStringId("ky_ui_account_type_" + accountType);
        if (typeId != 0) {
            text += " (" + context.getString(typeId) + ")";
        }
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("ky_ui_toast"), null);
        ((TextView) view.findViewById(ResourceUtils.getViewId("ky_ui_text"))).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Placed at the top centre, 40 dp below the edge, converted to pixels for this screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 40));
        toast.show();
    }
}
