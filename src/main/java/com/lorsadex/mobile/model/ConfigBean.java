/*
 * Gson fills this from the config answer, with status inherited from CommonBean; config stays null
 * when the answer lacks it.
 */
package com.lorsadex.mobile.model;

/**
 * The platform's /sdk/config answer.
 */
public class ConfigBean extends CommonBean {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String userProtocolUrl;
        private String privacyProtocolUrl;
        /**
         * Its JSON key is protocol_switch exactly as written, unlike the camel-case url fields, so
         * the server's key has to match it.
         */
        private String protocol_switch;

        public String getUserProtocolUrl() {
            return userProtocolUrl;
        }

        public String getPrivacyProtocolUrl() {
            return privacyProtocolUrl;
        }

        public String getProtocol_switch() {
            return protocol_switch;
        }

        @Override
        public String toString() {
            return "Config{userProtocolUrl=" + userProtocolUrl + ", privacyProtocolUrl=" + privacyProtocolUrl
                    + ", protocol_switch=" + protocol_switch + "}";
        }
    }
}
