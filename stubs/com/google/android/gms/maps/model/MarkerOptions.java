// Stand-in for Google Maps' MarkerOptions (Maps cannot run here).
package com.google.android.gms.maps.model;

/**
 * Only position, icon, snippet, unlike Maps' fuller options.
 */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String snippet;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions snippet(String text) {
        snippet = text;
        return this;
    }
}
