/*
 * Base for presenters that receive server answers for one view. isViewAttached judges each answer
 * before success handling, and failures step down from the five-argument loadDataFail to
 * loadDataFail(msg), which hands the message to the view. A subclass overrides whichever level
 * needs the code, params or body; the three-argument onLoadDataSuccess passes on to the
 * two-argument one in the same way.
 */
package com.app.commom_ky.base.mvp;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;

import java.util.Map;

public abstract class BasePresenter<V extends BaseView> {
    private final V mMvpView;

    public BasePresenter(V mvpView) {
        mMvpView = mvpView;
    }

    public V getMvpView() {
        return mMvpView;
    }

    /**
     * False drops the answer. Code 0 is success; a pay tag (sent to the pay server) hands every
     * code to the presenter; any other code goes to the five-argument loadDataFail.
     */
    public boolean isViewAttached(BaseApiResponse body, HttpHelperTag tag, Map<String, String> params) {
        // With no view, every answer is dropped silently, failures included.
        if (mMvpView == null) {
            return false;
        }
        // getHttpApiUrlForPay gives an empty path for a tag that is not a pay tag, so a non-empty
        // path marks a pay tag.
        if (body.getCode() == 0 || !HttpInterfaceConfig.getHttpApiUrlForPay(tag, "/").isEmpty()) {
            return true;
        }
        loadDataFail(tag, body.getCode(), params, body.getMsg(), body);
        return false;
    }

    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response, Map<String, String> params) {
        onLoadDataSuccess(tag, response);
    }

    public abstract void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response);

    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg, BaseApiResponse response) {
        loadDataFail(tag, code, params, msg);
    }

    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        loadDataFail(msg);
    }

    public void loadDataFail(String msg) {
        if (mMvpView != null) {
            mMvpView.loadDataFail(msg);
        }
    }
}
