/*
 * Holds one chat message whose text comes from either constructor; title and coordinates stay null
 * unless the four-argument constructor sets them, so callers must null-check the boxed getters.
 */
package com.jalberix.wiatagkit;

public class ChatMessage {
    private String message;
    private String title = null;
    private Double latitude = null;
    private Double longitude = null;

    public ChatMessage(String message) {
        this.message = message;
    }

    /**
     * The primitive coordinates are boxed here, so only this constructor makes the location
     * getters non-null.
     */
    public ChatMessage(String message, String title, double latitude, double longitude) {
        this.message = message;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * @return the latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
}
