// Stand-in for the kyzh channel SDK, which can't be had here (see README).
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String orderNum);

    void error(String msg);
}
