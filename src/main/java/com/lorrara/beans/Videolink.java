package com.lorrara.beans;

/**
 * Reply naming the app's video.
 */
public class Videolink {
    private String url;

    public String getUrl() {
        return url;
    }
}
