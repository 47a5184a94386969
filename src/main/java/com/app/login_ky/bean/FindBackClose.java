package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * Answer of closing a feedback entry; only its code matters.
 */
public class FindBackClose extends BaseApiResponse<FindBackClose> {
}
