// Stand-in for Google Maps' UiSettings (Maps cannot run here): there are no gestures or controls to toggle.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}
    public void setAllGesturesEnabled(boolean enabled) {}
    public void setScrollGesturesEnabled(boolean enabled) {}
    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {}
    public void setZoomGesturesEnabled(boolean enabled) {}
    public void setTiltGesturesEnabled(boolean enabled) {}
    public void setZoomControlsEnabled(boolean enabled) {}
    public void setMapToolbarEnabled(boolean enabled) {}
    public void setIndoorLevelPickerEnabled(boolean enabled) {}
}
