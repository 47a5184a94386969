// Stand-in for Google Play services' Status: a status code.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status RESULT_CANCELED = new Status(16);
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
