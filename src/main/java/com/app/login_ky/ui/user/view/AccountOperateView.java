/*
 * Defines the callback through which a presenter reports a finished account operation, identified
 * by one of the OPERATE_ codes below. The second overload also carries a DeleteInfo result.
 */
package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.DeleteInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 账号操作返回结果
 */
public interface AccountOperateView extends BaseView {

    int OPERATE_BIND_ACCOUNT = 1;//绑定账号
    int OPERATE_BIND_PASSWORD = 2;//绑定密码
    int OPERATE_BIND_REAL_NAME = 3;//绑定实名
    int OPERATE_ACCOUNT_UPGRADE = 4;//升级账号
    int OPERATE_LOG_OUT = 5;//账号注销
    int OPERATE_THIRD_BIND = 6;//账号第三方绑定 or 解绑
    int OPERATE_DELETE_RESTORE = 7;//恢复账号
    int OPERATE_DELETE_INFO = 8;//配置注销账号相关信息
    int OPERATE_CONFIG_XIEYI = 9;//签订注销协议

    @ACCOUNT_OPERATE
    void onAccountOperateSuccess(int operate);

    void onAccountOperateSuccess(int operate, DeleteInfo bean);

    /**
     * Source retention means this annotation only marks the operate parameter for readers and
     * tools; it is dropped at compile time, so nothing checks the code at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ACCOUNT_OPERATE {
    }
}
