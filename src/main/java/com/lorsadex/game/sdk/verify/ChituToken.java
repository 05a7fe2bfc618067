/*
 * Holds one login's token, user id and time in seconds as ChituSDK.onLoginResult builds it.
 */
package com.lorsadex.game.sdk.verify;

import android.text.TextUtils;

/**
 * A login result. The field names are the JSON names the game reads back.
 */
public class ChituToken {
    private String token;
    private String userID;
    /** Unix time in seconds of the login. */
    private String timestamp;

    public ChituToken(String token, String userID, String timestamp) {
        this.token = token;
        this.userID = userID;
        this.timestamp = timestamp;
    }

    /**
     * Both token and userID must be non-empty; null or "" in either one fails, and then ChituSDK
     * does not tell the channel of the login.
     */
    public boolean isSuc() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userID);
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
