/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment): lists its markers, and where the
 * camera looks, as text lines.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final TextView markers;

    GoogleMap(TextView markers) {
        this.markers = markers;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.append(options.getTitle() + " " + text(options.getPosition()) + "\n");
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        markers.append("Camera " + text(update.target) + "\n");
    }

    private static String text(LatLng position) {
        return "(" + position.latitude + ", " + position.longitude + ")";
    }
}
