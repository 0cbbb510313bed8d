/*
 * Holds a latitude and longitude fixed at construction. No range check is made, so any double is
 * kept as given.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

/** A point on the map in degrees. */
public class Position {
    private final double latitude;
    private final double longitude;

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
