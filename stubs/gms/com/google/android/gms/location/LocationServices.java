// Stand-in for Google Play services: the location API that a GoogleApiClient adds.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
}
