/*
 * Request to the list_user_profile API carrying search settings: sort order, filter, age bounds,
 * location, distance and paging. The other profile requests read the saved token themselves, but
 * this one takes the token as a constructor argument. Every field has a setter, and Gson sends
 * each field under its SerializedName key. A caller can therefore change a field such as skip on
 * an existing object instead of building a new one.
 */
package com.project.ui.screens.user.profile.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ListUserRequest extends BaseRequest {
    @SerializedName("sort_type")
    private int sortType;
    @SerializedName("filter")
    private int filter;
    @SerializedName("is_new_login")
    private boolean isNewLogin;
    @SerializedName("lower_age")
    private int minAge;
    @SerializedName("upper_age")
    private int maxAge;
    /**
     * Longitude goes out under the key long and latitude under lat, so the Java field names never
     * appear in the JSON.
     */
    @SerializedName("long")
    private double longitude;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("distance")
    private int distance;
    @SerializedName("skip")
    private int skip;
    @SerializedName("take")
    private int take;

    /**
     * The argument order puts longitude before latitude. Swapping them at a call site still
     * compiles but sends the wrong position.
     */
    public ListUserRequest(@Nullable String token, int sortType, int filter, boolean isNewLogin, int minAge, int maxAge, double longitude,
                           double latitude, int distance, int skip, int take) {
        this.sortType = sortType;
        this.filter = filter;
        this.isNewLogin = isNewLogin;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.skip = skip;
        this.take = take;
        setApi("list_user_profile");
        // The token argument is passed to BaseRequest as given.
        setToken(token);
    }

    /**
     * The getters and setters do no checks, so minAge may exceed maxAge, or skip may be negative,
     * if a caller sets them that way.
     */
    public final int getDistance() {
        return this.distance;
    }

    public final int getFilter() {
        return this.filter;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getMaxAge() {
        return this.maxAge;
    }

    public final int getMinAge() {
        return this.minAge;
    }

    public final int getSkip() {
        return this.skip;
    }

    public final int getSortType() {
        return this.sortType;
    }

    public final int getTake() {
        return this.take;
    }

    public final boolean isNewLogin() {
        return this.isNewLogin;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setFilter(int filter) {
        this.filter = filter;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public final void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public final void setNewLogin(boolean isNewLogin) {
        this.isNewLogin = isNewLogin;
    }

    public final void setSkip(int skip) {
        this.skip = skip;
    }

    public final void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public final void setTake(int take) {
        this.take = take;
    }
}
