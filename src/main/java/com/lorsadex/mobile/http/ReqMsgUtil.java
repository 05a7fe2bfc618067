/*
 * Builds the request values HttpUtils sends: each ReqMsg pairs a path starting with '/' with its
 * form fields.
 */
package com.lorsadex.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the platform requests: a path and its form parameters.
 */
public class ReqMsgUtil {
    private static ReqMsgUtil instance;

    public static ReqMsgUtil getInstance() {
        if (instance == null) {
            instance = new ReqMsgUtil();
        }
        return instance;
    }

    public static class ReqMsg {
        public final String path;
        /**
         * A LinkedHashMap, so fields are sent in the order they were put.
         */
        public final Map<String, String> params = new LinkedHashMap<>();

        ReqMsg(String path) {
            this.path = path;
        }
    }

    public ReqMsg config(String versionName, String payAmount, String payTimes) {
        ReqMsg msg = new ReqMsg("/sdk/config");
        msg.params.put("version_name", versionName);
        msg.params.put("pay_amount", payAmount);
        msg.params.put("pay_times", payTimes);
        return msg;
    }

    public ReqMsg device_active(int gameId) {
        ReqMsg msg = new ReqMsg("/sdk/device_active");
        // Sent as decimal text, e.g. 7 as "7".
        msg.params.put("game_id", String.valueOf(gameId));
        return msg;
    }
}
