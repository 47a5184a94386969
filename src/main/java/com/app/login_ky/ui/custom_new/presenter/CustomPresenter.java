/*
 * Presenter for the customer feedback screens. Each request method shows the loader
 * (getFeedBackList only when asked), builds a string parameter map, and hands it to a new
 * AppCompatRepository with an HttpHelperTag, a response class and this presenter as the callback.
 * Most maps also carry the logged-in user's id. Results come back in onLoadDataSuccess, which
 * switches on the tag to dismiss the loader and call the matching CustomView method. loadDataFail
 * dismisses the loader whichever request failed.
 */
package com.app.login_ky.ui.custom_new.presenter;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindBackClose;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom_new.view.CustomView;

import java.io.File;
import java.util.HashMap;

public class CustomPresenter extends BasePresenter<CustomView> {


    public CustomPresenter(CustomView mvpView) {
        super(mvpView);
    }

    /**
     * Sends only the file with an empty map. The result comes back under Http_Tag_PIC_UPLOAD.
     */
    public void picUpload(File file) {

        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        new AppCompatRepository().doPostRequestUpload(map, file, HttpInterfaceConfig.HttpHelperTag.Http_Tag_PIC_UPLOAD, PicUpload.class, this);
    }

    /**
     * Null or empty content shows a toast and dismisses the loader, which can still be up after an
     * upload success, and then sends nothing. imgs is sent as given.
     */
    public void postFeedback(String imgs, String content) {

        if (TextUtils.isEmpty(content)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
            getMvpView().dismissLoadView();
            return;
        }

        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("content", content);//反馈内容
        map.put("images", imgs);


        // A missing role is replaced by a blank bean, so server, role_name and role_id fall back
        // to "" through the null checks below instead of failing.
        GameRoleBean mCurrentGameRole = UserInfoOperateUtil.getGameRoleInfo();
        if (mCurrentGameRole == null) {
            mCurrentGameRole = new GameRoleBean();
        }

        map.put("app_name", SDKSetUtils.getAppName());
        map.put("server", mCurrentGameRole.getServername() != null ? mCurrentGameRole.getServername() : "");
        map.put("role_name", mCurrentGameRole.getRolename() != null ? mCurrentGameRole.getRolename() : "");
        map.put("role_id", mCurrentGameRole.getRoleid() != null ? mCurrentGameRole.getRoleid() : "");
        // Needs a logged-in user, because the login info is used here without a null check. The
        // same holds in every request method below.
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());

        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Post_FeedBack,
                AppCompatOperateBean.class, CustomPresenter.this);
    }

    /**
     * Empty content here only shows the toast and leaves the loader as it is. The id names the
     * feedback entry being answered.
     */
    public void postFeedbackReply(String imgs, String content, String id) {

        if (TextUtils.isEmpty(content)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
            return;
        }

        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", content);//反馈内容
        map.put("images", imgs);
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());

        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Post_FeedBack_reply,
                AppCompatOperateBean.class, CustomPresenter.this);
    }


    /**
     * page and pageSize go out as decimal strings, for example 2 and 20 become "2" and "20".
     * Passing false skips showing the loader, but the success handler still calls dismissLoadView.
     */
    public void getFeedBackList(int page, int pageSize, boolean showLoadView) {

        if (showLoadView) {
            getMvpView().showLoadingView();
        }
        HashMap<String, String> map = new HashMap<>();

        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");

        new AppCompatRepository().doGetRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_FeedBack,
                CheckFeedBackBean.class, CustomPresenter.this);
    }

    /**
     * Its success goes to Http_Tag_FeedBack_Close, which dismisses the loader and calls
     * onCloseFind.
     */
    public void getCloseFindBack(int id) {
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_FeedBack_Close, FindBackClose.class, CustomPresenter.this);
    }

    /**
     * Loads the replies of one feedback entry. Besides the map, the id is also passed to the
     * repository as a separate string.
     */
    public void getFeedbackReplyList(int id) {
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        new AppCompatRepository().doGetRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_FeedBack_Reply_List, id + "", FindbackBean.class, CustomPresenter.this);

    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpTag, BaseApiResponse baseApiResponse) {

        switch (httpTag) {
            // Upload success keeps the loader for the post that follows. A null payload makes no
            // callback, so the loader is dismissed.
            case Http_Tag_PIC_UPLOAD: {
                PicUpload mData = (PicUpload) baseApiResponse.getData();
                if (mData != null) {
                    getMvpView().doUploadPicInfo(mData);
                } else {
                    getMvpView().dismissLoadView();
                }
                break;
            }

            case Http_Tag_Post_FeedBack: {

                getMvpView().dismissLoadView();

                getMvpView().onSubmitDone();

                break;
            }

            case Http_Tag_Check_FeedBack: {

                getMvpView().dismissLoadView();

                // The loader is already dismissed, so a null payload just ends with no list
                // callback.
                CheckFeedBackBean mCheckFeedBackBean = (CheckFeedBackBean) baseApiResponse.getData();
                if (mCheckFeedBackBean != null) {

                    getMvpView().onCheckListDone(mCheckFeedBackBean.getItems());
                }
                break;
            }
            case Http_Tag_FeedBack_Reply_List: {
                getMvpView().dismissLoadView();
                // Unlike the list case, the payload is passed on without a null check, so
                // onFindDetailReplyList can receive null.
                FindbackBean mFindbackBean = (FindbackBean) baseApiResponse.getData();
                getMvpView().onFindDetailReplyList(mFindbackBean);
                break;
            }
            case Http_Tag_FeedBack_Close: {
                getMvpView().dismissLoadView();
                getMvpView().onCloseFind();
                break;
            }
            // A reply post ends the same way as a new post, with onSubmitDone.
            case Http_Tag_Post_FeedBack_reply: {
                getMvpView().dismissLoadView();
                getMvpView().onSubmitDone();
                break;
            }


            // Responses under any other tag are ignored here.
            default:
                break;
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
