/*
 * Sends one form-encoded POST per call on a new thread and returns the outcome on the main thread:
 * either the answer's JSON parsed by Gson into beanClass, or the failure's message. The callback
 * gets the request's path, not the full url.
 */
package com.lorsadex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a platform request off the main thread and answers on the main thread: the JSON answer
 * parsed into the bean class, or the failure's message.
 */
public class HttpUtils {
    private static HttpUtils instance;

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> void post(String baseUrl, ReqMsgUtil.ReqMsg request, IHttpCallBack callBack, Class<T> beanClass) {
        // Strips trailing slashes before adding the path, which starts with '/'; for example
        // "base//" plus "/sdk/config" gives "base/sdk/config".
        String url = baseUrl.replaceAll("/+$", "") + request.path;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T bean = GsonUtil.getInstance().fromJson(post(url, request.params), beanClass);
                main.post(() -> callBack.onSuccess(request.path, bean));
            } catch (Exception e) {
                LogUtil.e("request " + url + " failed: " + e);
                // Connection errors, a non-200 status and JSON parsing errors all end here. A null
                // message is passed on as "null".
                main.post(() -> callBack.onFailed(request.path, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Joins pairs with '&' and URL-encodes keys and values in UTF-8; a null value is sent
            // as "null". Example: a="x y", b=null gives "a=x+y&b=null".
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read limits bound how long the worker thread waits.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 throws, so the body is read only for a 200 answer.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        // Decodes the whole body at once, so a multibyte UTF-8 character split across two
        // 4096-byte reads is still decoded correctly.
        return answer.toString("UTF-8");
    }
}
