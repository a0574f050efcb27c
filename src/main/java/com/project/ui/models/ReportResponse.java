/*
 * Holds the report reply's flag, an int mapped from the is_appear JSON key.
 */
package com.project.ui.models;

import com.google.gson.annotations.SerializedName;

public final class ReportResponse {
    @SerializedName("is_appear")
    private int isAppeal;

    public final int isAppeal() {
        return this.isAppeal;
    }
}
