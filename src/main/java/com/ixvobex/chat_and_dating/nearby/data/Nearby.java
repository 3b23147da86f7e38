/*
 * Mutable data holder for one nearby post, filled through setters and read back through getters;
 * it does no validation, so any field stays at zero or null until it is set.
 */
package com.ixvobex.chat_and_dating.nearby.data;

import com.ixvobex.chat_and_dating.utils.User;

/**
 * One nearby post: its text, the time window it is shown in, its distance and the poster.
 */
public class Nearby {

    private int nearbyId;
    private String nearbyText;
    /**
     * No unit or range is enforced here; the getter returns exactly what the setter received.
     */
    private double distance;
    private long startTime;
    private long endTime;
    /**
     * Text form of the time, kept apart from the numeric start and end values; nothing in this
     * class derives one from the other.
     */
    private String nearbyTime;
    private User user;

    public void setNearbyId(int nearbyId) {
        this.nearbyId = nearbyId;
    }

    public String getNearbyText() {
        return nearbyText;
    }

    public void setNearbyText(String nearbyText) {
        this.nearbyText = nearbyText;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getNearbyTime() {
        return nearbyTime;
    }

    public void setNearbyTime(String nearbyTime) {
        this.nearbyTime = nearbyTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
