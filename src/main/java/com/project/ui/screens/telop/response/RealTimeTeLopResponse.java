/*
 * Holds one real-time telop entry parsed from JSON by Gson, mapping each snake_case key onto a
 * field through `@SerializedName`. It has a message with its id, a start and end time, minute and
 * repetition counts, and a reservation value. The plain getters and setters let callers read a
 * parsed entry or build one by hand.
 */
package com.project.ui.screens.telop.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class RealTimeTeLopResponse {
    @SerializedName("end_time")
    private long endTime;
    /**
     * When the `id` key is missing from the JSON, the empty-string default stays, because Gson
     * builds the object through the implicit no-argument constructor. An explicit JSON null would
     * still replace it with null.
     */
    @NotNull
    @SerializedName("id")
    private String id = "";
    /**
     * Defaults to an empty string for the same reason as `id`, so a missing `message` key gives ""
     * rather than null.
     */
    @NotNull
    @SerializedName("message")
    private String message = "";
    @SerializedName("num_minute")
    private int numMinute;
    @SerializedName("num_repetition")
    private int numRepetition;
    @SerializedName("reservation")
    private int reservation;
    @SerializedName("start_time")
    private long startTime;

    public final long getEndTime() {
        return this.endTime;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final int getNumMinute() {
        return this.numMinute;
    }

    public final int getNumRepetition() {
        return this.numRepetition;
    }

    public final int getReservation() {
        return this.reservation;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setMessage(@NotNull String message) {
        this.message = message;
    }

    public final void setNumMinute(int numMinute) {
        this.numMinute = numMinute;
    }

    public final void setNumRepetition(int numRepetition) {
        this.numRepetition = numRepetition;
    }

    public final void setReservation(int reservation) {
        this.reservation = reservation;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
