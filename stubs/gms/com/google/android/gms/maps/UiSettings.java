// Stand-in for Google Play services: the map's UI switches; nothing is drawn, so they change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
