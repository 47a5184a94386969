package com.app.pay_ky;

import android.app.Application;

import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;

/**
 * A pay channel. attach and initOnCreate are hooks for channels that must start with the
 * Application (attachBaseContext, onCreate); the default does nothing.
 */
public abstract class PayAnchor {

    public abstract void pay(OrderPayInfo info, PayCallBack callBack);

    public abstract void checkReward(String skuId, CheckCallBack callBack);

    public abstract void sendReward(OrderPayInfo info, CheckCallBack callBack);

    public void attach(Application application) {
    }

    public void initOnCreate(Application application) {
    }
}
