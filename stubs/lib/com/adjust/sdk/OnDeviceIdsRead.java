// Stand-in for Adjust 4.x's OnDeviceIdsRead.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
