/*
 * Holds one share's title and message, plus an optional token and location. The token and both
 * coordinates stay null until setToken or setLocation is called.
 */
package com.ixvovo.ucamtablet.sns.services;

public class ShareContent {
    private String token;
    private String latitude;
    private String longitude;
    private String title;
    private String mMessage;

    public ShareContent(String title, String message) {
        this.title = title;
        this.mMessage = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Both coordinates are set together, so they are either both assigned or both still null.
     */
    public void setLocation(String lat,String lng){
        this.latitude = lat;
        this.longitude = lng;
    }

}
