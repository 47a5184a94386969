/*
 * Loads the FAQ list. getFAQList sends a GET with an empty parameter map under Http_Tag_FAQ, to be
 * parsed with Faq.class. onLoadDataSuccess dismisses the loader and passes the payload to
 * OnTypeListDone. A failure goes to the base handling first and then dismisses the loader.
 */
package com.app.login_ky.ui.custom_new.presenter;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.login_ky.bean.Faq;
import com.app.login_ky.ui.custom_new.view.FaqView;

import java.util.HashMap;
import java.util.List;

public class FaqPresenter extends BasePresenter<FaqView> {

    public FaqPresenter(FaqView mvpView) {
        super(mvpView);
    }

    public void getFAQList(boolean showLoadView) {
        if (showLoadView) {
            getMvpView().showLoadingView();
        }
        HashMap<String, String> map = new HashMap<>();
        new AppCompatRepository().doGetRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_FAQ,
                Faq.class, FaqPresenter.this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpTag, BaseApiResponse baseApiResponse) {

        switch (httpTag) {

            case Http_Tag_FAQ: {

                getMvpView().dismissLoadView();

                // The payload is cast to a raw List and passed on even when it is null. Its
                // element type is not checked here.
                List mFaqlist = (List) baseApiResponse.getData();
                getMvpView().OnTypeListDone(mFaqlist);
                break;
            }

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
