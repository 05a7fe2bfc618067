// Stand-in for the game aggregator that loads the plug-in, which can't be had here (see README).
package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The channel config the aggregator ships with the game: channel_conf.json on the class path. */
public class Configurationer {
    private final JSONObject conf;

    private Configurationer(JSONObject conf) {
        this.conf = conf;
    }

    public static Configurationer getChannelConf() throws JSONException {
        try (InputStream in = Configurationer.class.getClassLoader().getResourceAsStream("channel_conf.json")) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new Configurationer(new JSONObject(text.toString("UTF-8")));
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }

    /** Throws JSONException when the key is missing. */
    public Object getValue(String key) throws JSONException {
        return conf.get(key);
    }
}
