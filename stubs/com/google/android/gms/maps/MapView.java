// Stand-in for Google Maps' MapView (Maps cannot run here): an empty frame whose map answers later on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {}

    public void onDestroy() {}

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliverLater(callback);
    }

    public GoogleMap getMap() {
        return map;
    }
}
