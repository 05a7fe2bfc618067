// Stand-in for the kyzh channel SDK, which can't be had here (see README).
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String token, String uid);

    void error(String msg);
}
