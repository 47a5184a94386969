/*
 * Runs the picture upload and feedback post flow for a PicView. picUpload posts the file under
 * Http_Tag_PIC_UPLOAD. postFeedback posts the content, images, app name, role details and user id
 * under Http_Tag_Post_FeedBack. onLoadDataSuccess handles only these two tags. Failures arrive in
 * the four-argument loadDataFail, which runs the base handling and then dismisses the loader only
 * for a failed upload.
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
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom_new.view.PicView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PicPresenter extends BasePresenter<PicView> {


    public PicPresenter(PicView mvpView) {
        super(mvpView);
    }

    public void picUpload(File file) {

        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        new AppCompatRepository().doPostRequestUpload(map, file, HttpInterfaceConfig.HttpHelperTag.Http_Tag_PIC_UPLOAD, PicUpload.class, this);
    }

    /**
     * Null or empty content shows a toast and returns without sending anything. The loader is not
     * touched.
     */
    public void postFeedback(String imgs, String content) {

        if (TextUtils.isEmpty(content)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
            return;
        }

        getMvpView().showLoadingView();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("content", content);//反馈内容
        map.put("images", imgs);

        // With no role, server, role_name and role_id are each "". With a role present, its
        // getters' values go in unchecked, so a null field puts a null value in the map.
        GameRoleBean mCurrentGameRole = UserInfoOperateUtil.getGameRoleInfo();
        map.put("app_name", SDKSetUtils.getAppName());
        map.put("server", mCurrentGameRole != null ? mCurrentGameRole.getServername() : "");
        map.put("role_name", mCurrentGameRole != null ? mCurrentGameRole.getRolename() : "");
        map.put("role_id", mCurrentGameRole != null ? mCurrentGameRole.getRoleid() : "");
        // Needs a logged-in user, because the login info is used here without a null check.
        map.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());

        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Post_FeedBack,
                AppCompatOperateBean.class, PicPresenter.this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpTag, BaseApiResponse baseApiResponse) {

        switch (httpTag) {
            case Http_Tag_PIC_UPLOAD: {
                // The loader stays on upload success. A null payload gets no callback, so the loader
                // is dismissed.
                PicUpload mData = (PicUpload) baseApiResponse.getData();
                if (mData != null) {
                    getMvpView().doUploadPicInfo(mData);
                } else {
                    getMvpView().dismissLoadView();
                }
                break;
            }

            case Http_Tag_Post_FeedBack: {

                // A successful post dismisses the loader and then tells the view through
                // onSubmitDone.
                getMvpView().dismissLoadView();

                getMvpView().onSubmitDone();

                break;
            }

            default:
                break;
        }
    }


    /**
     * Overrides the detailed failure callback and runs the base handling first. Only an upload
     * failure dismisses the loader here. A failed feedback post gets no extra handling in this
     * class.
     */
    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpTag, int errorCode, Map<String, String> errorMap, String errorMsg) {
        super.loadDataFail(httpTag, errorCode, errorMap, errorMsg);

        switch (httpTag) {
            case Http_Tag_PIC_UPLOAD: {
                getMvpView().dismissLoadView();
                break;
            }
            default:
                break;
        }
    }
}
