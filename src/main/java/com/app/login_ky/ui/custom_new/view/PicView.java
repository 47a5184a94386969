/*
 * BaseView callbacks for a view that receives picture upload data and submit completion.
 */
package com.app.login_ky.ui.custom_new.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.PicUpload;

public interface PicView extends BaseView {
    void doUploadPicInfo(PicUpload data);
    void onSubmitDone();
}
