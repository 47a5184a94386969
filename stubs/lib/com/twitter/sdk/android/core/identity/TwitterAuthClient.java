// Stand-in for Twitter Kit's TwitterAuthClient: starts an authorize Intent and reads the session
// from the result Intent (extras below) passed to onActivityResult.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final String EXTRA_CONSUMER_KEY = "consumer_key";
    /** The user id, a long. */
    public static final String EXTRA_ID = "user_id";
    public static final String EXTRA_NAME = "screen_name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SECRET = "secret";
    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
        authConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(ACTION_AUTHORIZE).putExtra(EXTRA_CONSUMER_KEY, authConfig.getConsumerKey());
        // Starts whatever activity handles this action, while Twitter Kit opens the Twitter app or
        // its own web login.
        activity.startActivityForResult(intent, TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> cb = callback;
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || cb == null) {
            return;
        }
        callback = null;
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            cb.failure(new TwitterException("authorization canceled"));
        } else if (!data.hasExtra(EXTRA_ID)) {
            cb.failure(new TwitterException("authorization failed"));
        } else {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET));
            // The session reaches only the callback, while Twitter Kit also saves it in its
            // session manager.
            cb.success(new Result<>(new TwitterSession(token, data.getLongExtra(EXTRA_ID, 0), data.getStringExtra(EXTRA_NAME))));
        }
    }
}
