// Stand-in for Google Play services: keeps the map's UI switches; draws nothing.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean allGesturesEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
