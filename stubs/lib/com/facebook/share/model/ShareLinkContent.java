// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Uri contentUrl, ShareHashtag shareHashtag) {
        super(contentUrl, shareHashtag);
    }

    public static final class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, shareHashtag);
        }
    }
}
