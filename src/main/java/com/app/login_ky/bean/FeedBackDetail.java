package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * Answer of the feedback detail request.
 */
public class FeedBackDetail extends BaseApiResponse<FeedBackDetail> {
}
