// Stand-in for Google Play services: a camera move; the map draws no tiles, so it holds nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
