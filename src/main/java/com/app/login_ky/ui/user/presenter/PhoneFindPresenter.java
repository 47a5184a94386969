/*
 * Presenter that posts a phone number and zone to the phone find-account tag. It shows loading
 * during the call and passes a non-null PhoneFindBean to the view, otherwise a data-error toast.
 * Loading is closed on both success and failure.
 */
package com.app.login_ky.ui.user.presenter;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.PhoneFindBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.view.PhoneFindView;

import java.util.HashMap;

/**
 * Finds the account bound to a phone number, for the forgotten password.
 */
public class PhoneFindPresenter extends BasePresenter<PhoneFindView> {

    public PhoneFindPresenter(PhoneFindView mvpView) {
        super(mvpView);
    }

    /**
     * zone carries the "+" of the country picker, e.g. "+82"; "82" is sent.
     */
    public void findAccount(String phone, String zone) {
        // Only the phone number is checked; an empty zone passes this test.
        if (phone.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_phone_input_correct_mobile_phone_number"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // The first character is always dropped, so zone must begin with "+": "+82" sends "82". An
        // empty zone throws a StringIndexOutOfBoundsException here.
        map.put("zone", zone.substring(1));
        new AppCompatRepository().doPostRequestData(map, HttpHelperTag.Http_Tag_Phone_Find_Account, PhoneFindBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
        // Other tags are ignored, and their loading view is not closed here.
        if (tag == HttpHelperTag.Http_Tag_Phone_Find_Account) {
            getMvpView().dismissLoadView();
            PhoneFindBean bean = (PhoneFindBean) response.getData();
            // A null payload shows the data-error toast instead of reaching the view.
            if (bean != null) {
                getMvpView().doPhoneFindInfo(bean);
            } else {
                getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
            }
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
