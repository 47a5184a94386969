package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

public class RedDotBean extends BaseApiResponse<RedDotBean> {
    private String customer_service_dot;

    public String getCustomer_service_dot() {
        return customer_service_dot;
    }

    public void setCustomer_service_dot(String customer_service_dot) {
        this.customer_service_dot = customer_service_dot;
    }
}
