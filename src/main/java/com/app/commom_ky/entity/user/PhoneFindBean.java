package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

public class PhoneFindBean extends BaseApiResponse<PhoneFindBean> {
    private String username;
    private String auth_token;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getMobile() {
        return mobile;
    }
}
