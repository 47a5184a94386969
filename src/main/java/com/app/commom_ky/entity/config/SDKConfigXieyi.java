/*
 * Holds three protocol text values as a BaseApiResponse typed with its own class, each stored and
 * returned unchanged. Unlike the matching fields in SDKConfigBean, these getters apply no
 * empty-string default, so any of them may return null.
 */
package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;

public class SDKConfigXieyi extends BaseApiResponse<SDKConfigXieyi> {
    private String user_protocol;

    private String user_privacy_protocol;

    private String user_subscribe_service;

    public String getUser_protocol() {
        return user_protocol;
    }

    public void setUser_protocol(String user_protocol) {
        this.user_protocol = user_protocol;
    }

    public String getUser_privacy_protocol() {
        return user_privacy_protocol;
    }

    public void setUser_privacy_protocol(String user_privacy_protocol) {
        this.user_privacy_protocol = user_privacy_protocol;
    }

    public String getUser_subscribe_service() {
        return user_subscribe_service;
    }

    public void setUser_subscribe_service(String user_subscribe_service) {
        this.user_subscribe_service = user_subscribe_service;
    }

}
