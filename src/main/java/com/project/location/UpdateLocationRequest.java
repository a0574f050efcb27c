/*
 * Builds an upd_loc request carrying longitude and latitude, with the token read from UserPrefs at
 * construction. Longitude is written under the JSON key long.
 */
package com.project.location;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class UpdateLocationRequest extends BaseRequest {
    @SerializedName("long")
    private double lon;
    @SerializedName("lat")
    private double lat;

    public UpdateLocationRequest(double lon, double lat) {
        super(null, null, 3, null);
        this.lon = lon;
        this.lat = lat;
        String token = UserPrefs.Companion.get().getToken();
        this.setToken(token);
        this.setApi("upd_loc");
    }
}
