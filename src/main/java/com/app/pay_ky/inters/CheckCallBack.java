package com.app.pay_ky.inters;

public interface CheckCallBack {
    void onCallBack(int code, String msg);
}
