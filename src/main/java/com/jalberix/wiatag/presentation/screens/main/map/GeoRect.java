/*
 * Holds two corner Positions fixed at construction. Nothing checks their order, so the southwest
 * corner must be passed first.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

/** The part of the map between two corners. */
public class GeoRect {
    private final Position southwest;
    private final Position northeast;

    public GeoRect(Position southwest, Position northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public Position getSouthwest() { return southwest; }
    public Position getNortheast() { return northeast; }
}
