/*
 * BaseView callbacks through which a view receives picture upload data, submit completion, a
 * feedback item list, a close signal and find-back detail data.
 */
package com.app.login_ky.ui.custom_new.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;

import java.util.List;

public interface CustomView extends BaseView {
    void doUploadPicInfo(PicUpload data);
    void onSubmitDone();
    void onCheckListDone(List<CheckFeedBackBean.ItemsBean> data);
    void onCloseFind();
    void onFindDetailReplyList(FindbackBean data);
}
