// Stand-in for Google Play services: a line kept on the map with its points; nothing is drawn, so its style is not kept.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
    }

    /** Copies the points, so later changes to the list do not move the line. */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setWidth(float width) {
    }

    public void setColor(int color) {
    }

    public void setGeodesic(boolean geodesic) {
    }
}
