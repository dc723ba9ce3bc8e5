package com.lorrara.beans;

/**
 * Reply to the version check: status "true" when current, else the update url.
 */
public class AppVersion {
    private String status;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
