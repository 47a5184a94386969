package com.app.login_ky.ui.user.presenter;

import android.content.Context;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigXieyi;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.user.view.AccountOperateView;

import java.util.HashMap;

/**
 * Account deletion and restore, the deletion texts, the agreements and the server logout.
 */
public class AccountOperatePresenter extends BasePresenter<AccountOperateView> {

    public AccountOperatePresenter(AccountOperateView mvpView) {
        super(mvpView);
    }

    /**
     * action is "delete" or "restore", sent as "type". Success reports 7 through both callbacks,
     * as some views listen on one form and some on the other. No loading view: the deletion
     * screen closes right after the call.
     */
    public void deleteOrRestoreAccount(Context context, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", action);
        new AppCompatRepository().doPostRequestData(map, HttpHelperTag.Http_Tag_Account_Dellete_Or_Restore, DeleteInfo.class, this);
    }

    public void getDeleteinfo(Context context) {
        getMvpView().showLoadingView();
        new AppCompatRepository().doPostRequestData(new HashMap<String, String>(), HttpHelperTag.Http_Tag_Account_Dellete_Info, DeleteInfo.class, this);
    }

    public void agreement(Context context) {
        getMvpView().showLoadingView();
        new AppCompatRepository().doGetRequestData(new HashMap<String, String>(), HttpHelperTag.Http_Tag_Xieyi, SDKConfigXieyi.class, this);
    }

    /**
     * Ends the session on the server; the answer is not awaited, callers clear the local state.
     */
    public void logout() {
        new AppCompatRepository().doPostRequestData(new HashMap<String, String>(), HttpHelperTag.Http_Tag_LogOut, AppCompatOperateBean.class, null);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Account_Dellete_Or_Restore:
                getMvpView().onAccountOperateSuccess(AccountOperateView.OPERATE_DELETE_RESTORE);
                getMvpView().onAccountOperateSuccess(AccountOperateView.OPERATE_DELETE_RESTORE, (DeleteInfo) response.getData());
                break;
            case Http_Tag_Account_Dellete_Info:
                getMvpView().dismissLoadView();
                DeleteInfo info = (DeleteInfo) response.getData();
                // Any code but 8 makes the view show its data error.
                getMvpView().onAccountOperateSuccess(info == null ? 0 : AccountOperateView.OPERATE_DELETE_INFO, info);
                break;
            case Http_Tag_Xieyi:
                getMvpView().dismissLoadView();
                if (response.getData() != null) {
                    SDKSetUtils.setAgreements((SDKConfigXieyi) response.getData());
                }
                getMvpView().onAccountOperateSuccess(AccountOperateView.OPERATE_CONFIG_XIEYI);
                break;
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
