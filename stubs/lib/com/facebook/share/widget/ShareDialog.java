// Stand-in for the Facebook SDK's ShareDialog: starts a share Intent with the link; the result comes
// back through CallbackManager.onActivityResult (RESULT_OK: success, with EXTRA_ERROR: error,
// RESULT_CANCELED or no data: cancel).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.sdk.SHARE";
    public static final int REQUEST_CODE = 64207;
    /** The content url as a Uri (Parcelable). */
    public static final String EXTRA_URL = "content_url";
    public static final String EXTRA_HASHTAG = "hashtag";
    public static final String EXTRA_ERROR = "error";

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<Sharer.Result> callback) {
        manager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
            } else if (data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public static void show(Activity activity, ShareContent content) {
        ShareHashtag tag = content.getShareHashtag();
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra(EXTRA_URL, content.getContentUrl())
                .putExtra(EXTRA_HASHTAG, tag == null ? null : tag.getHashtag());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
