// Stand-in for the fused location provider (Play services cannot run here): answers with LocationManager's last known fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    public FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Reads the cached fix from LocationManager, GPS first and then network, and completes at
     * once; Play services returns its own fused fix asynchronously.
     */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager == null ? null : lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (location == null && manager != null) location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        return Tasks.forResult(location);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        }
    }
}
