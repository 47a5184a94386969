/*
 * Sets DeviceInfo.GAID from the saved id at once, then asks Adjust, whose callback overwrites and
 * saves it only when a non-empty id arrives.
 */
package com.app.commom_ky.dana;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

/**
 * Fills DeviceInfo.GAID: first from the saved id, then from the Adjust SDK.
 */
public class AdvertisingThread extends Thread {

    @Override
    public void run() {
        String saved = UserInfoOperateUtil.getGPSAdid();
        // An empty saved id leaves GAID as it was until Adjust answers.
        if (!saved.isEmpty()) {
            DeviceInfo.GAID = saved;
        }
        Adjust.getGoogleAdId(CommonPartyInit.mContext, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (googleAdId != null && !googleAdId.isEmpty()) {
                    DeviceInfo.GAID = googleAdId;
                    UserInfoOperateUtil.saveGPSAdid(googleAdId);
                }
            }
        });
    }
}
