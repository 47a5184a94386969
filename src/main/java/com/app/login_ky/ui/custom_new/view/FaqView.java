/*
 * BaseView callbacks through which a view receives a type list and a check list of Faq items,
 * submit completion, feedback detail and its reply list.
 */
package com.app.login_ky.ui.custom_new.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.Faq;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.ReplyBean;

import java.util.List;

public interface FaqView extends BaseView {
    void OnTypeListDone(List<Faq> data);
    void onSubmitDone();
    void onCheckListDone(List<Faq> data);
    void onFeedDetailDone(FeedBackDetail data);
    void onFeedDetailReplyList(List<ReplyBean> data);
}
