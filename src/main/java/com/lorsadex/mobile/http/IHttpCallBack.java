package com.lorsadex.mobile.http;

/**
 * The answer to a platform request, on the main thread: the url is the request's path.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String url, T t);

    <T> void onFailed(String url, T t);
}
