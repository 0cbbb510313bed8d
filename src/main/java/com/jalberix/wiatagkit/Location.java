/*
 * Converts a position into the LocationData that Message.location attaches as its type-11 block.
 */
package com.jalberix.wiatagkit;

import unnamed.LocationData;

public class Location {
    LocationData pb;

    /**
     * @param speed m/s
     */
    public Location(double latitude, double longitude, double altitude, float speed, short bearing, byte satellites) {
        // Longitude is passed before latitude; speed times 3.6 is truncated by the cast, e.g. 1.5
        // m/s gives 5.
        pb = new LocationData(longitude,
                latitude,
                altitude,
                (short) (speed * 3.6),
                bearing,
                satellites);
    }
}
