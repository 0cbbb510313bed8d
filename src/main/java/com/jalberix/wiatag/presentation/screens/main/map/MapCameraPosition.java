/*
 * Mutable holder of the camera's centre, bearing and zoom. The setters make no range checks and
 * set one field each, so a caller must set all four to describe one camera state.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

/** Where the map camera looks: all zero until a map reports its position. */
public class MapCameraPosition {
    private double latitude;
    private double longitude;
    private float bearing;
    private float zoom;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public float getZoom() { return zoom; }
    public void setZoom(float zoom) { this.zoom = zoom; }
}
