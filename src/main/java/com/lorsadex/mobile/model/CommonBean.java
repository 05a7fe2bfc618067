/*
 * Gson fills status from the answer, and an absent status stays 0.
 */
package com.lorsadex.mobile.model;

/**
 * A platform answer's status: 0 is success.
 */
public class CommonBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
