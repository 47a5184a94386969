package com.app.commom_ky.holder;

import android.view.ViewGroup;

/**
 * A page of a SupportDialog: it adds its views to the container it is given.
 */
public interface ISupportHolder {
    void fillViewHolder(ViewGroup container);

    /** Its views leave the container. */
    void onDestroyView();

    ISupportDialog getSupportDialog();
}
