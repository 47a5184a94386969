/*
 * Pay screen view: receives the created order or its failure message, and the unconsumed-order
 * query's result code.
 */
package com.app.pay_ky.ui.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.pay_ky.entity.PayOrderInfo;

public interface PayView extends BaseView {
    void onPayOrderSuccess(PayOrderInfo info);

    void onPayOrderFailure(String msg);

    void onQueryUnConsumeOrderResult(int code);
}
