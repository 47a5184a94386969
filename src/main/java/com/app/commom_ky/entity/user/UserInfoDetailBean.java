package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

public class UserInfoDetailBean extends BaseApiResponse<UserInfoDetailBean> {
}
