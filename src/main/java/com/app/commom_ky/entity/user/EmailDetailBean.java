package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * Binding info of an email account; mobile is null when no phone is bound.
 */
public class EmailDetailBean extends BaseApiResponse<EmailDetailBean> {
    private String auth_token;
    private String email;
    private MobileBean mobile;

    public String getAuth_token() {
        return auth_token;
    }

    public String getEmail() {
        return email;
    }

    public MobileBean getMobile() {
        return mobile;
    }

    public static class MobileBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
