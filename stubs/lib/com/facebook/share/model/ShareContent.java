// Stand-in for the Facebook SDK's ShareContent: the link and hashtag of a share.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Uri contentUrl, ShareHashtag shareHashtag) {
        this.contentUrl = contentUrl;
        this.shareHashtag = shareHashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
