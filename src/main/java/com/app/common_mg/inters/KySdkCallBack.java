/*
 * One generic answer: an integer code and a message.
 */
package com.app.common_mg.inters;

public interface KySdkCallBack {
    void onCallBack(int code, String msg);
}
