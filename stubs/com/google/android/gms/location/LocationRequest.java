/*
 * Stand-in for Google Play services' LocationRequest (see LocationServices).
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Priority and both intervals start at zero, unlike the Play services defaults of balanced
     * power and one hour.
     */
    private int priority;
    private long interval;
    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    int getPriority() {
        return priority;
    }

    /**
     * The shortest time between fixes that the request accepts.
     */
    long getMinTime() {
        return fastestInterval > 0 ? fastestInterval : interval;
    }
}
