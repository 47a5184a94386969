/*
 * Fills the login-way RecyclerView from the configured supported login types and sends a tapped
 * item's tag back to the view through toLoginType.
 */
package com.app.login_ky.ui.login.presenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.LoginUpgradeFragment;
import com.app.login_ky.ui.login.adapter.LoginWayAdapter;
import com.app.login_ky.ui.login.view.LoginWayView;

import java.util.ArrayList;
import java.util.List;

public class LoginWayPresenter extends BasePresenter<LoginWayView> {
    public LoginWayPresenter(LoginWayView mvpView) {
        super(mvpView);
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag helperTag, BaseApiResponse response) {

    }

    /**
     * 填充登录方式列表；支持三种或五种登录方式时在末尾追加 "login"/"logout" 条目
     */
    public void setBottomLoginWay(SupportLayoutHolder loginWayHolder, Context mContext, RecyclerView way_rv,int mode) {
        // A null list is treated as empty; an empty list gets no layout manager here but still
        // gets an adapter.
        List<SDKConfigBean.SupportLoginBean> types = SDKSetUtils.getSupportLoginType();
        if (types == null) {
            types = new ArrayList<>();
        }
        // Every size uses a one-column grid; the sizes differ only in whether an extra entry is
        // appended.
        if (types.size() != 0) {
            if (types.size() == 1) {
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (types.size() == 2) {
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (types.size() == 3) {
                // 最后一行放置登录/去注册
                if (mode==LoginUpgradeFragment.KY_TYPE_LOGIN){
                    // Example: three configured types become four items, the last tagged "login"
                    // in KY_TYPE_LOGIN mode and "logout" in any other mode.
                    types.add(new SDKConfigBean.SupportLoginBean("login",""));
                }else {
                    types.add(new SDKConfigBean.SupportLoginBean("logout",""));
                }
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));

            } else if (types.size() == 4) {
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (types.size() == 5) {
                // Five types become six the same way; the same one-column layout manager is set
                // before and after the append.
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
                if (mode==LoginUpgradeFragment.KY_TYPE_LOGIN){
                    types.add(new SDKConfigBean.SupportLoginBean("login",""));
                }else {
                    types.add(new SDKConfigBean.SupportLoginBean("logout",""));
                }
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else {
                way_rv.setLayoutManager(new GridLayoutManager(mContext, 1));
            }
        }
        // Clicks pass the item's tag straight to toLoginType, including the appended "login" and
        // "logout" tags.
        way_rv.setAdapter(new LoginWayAdapter(loginWayHolder, types, new LoginWayAdapter.OnLoginWayClickListener() {
            @Override
            public void onLoginWayItemClicked(String tag) {
                getMvpView().toLoginType(tag);
            }
        }));
    }



}
