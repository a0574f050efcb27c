/*
 * Gson model of an address lookup response: a status string and a list of results, each holding
 * only a formatted address. Any key absent from the JSON leaves its field null, so callers must
 * check the list and each address before using them.
 */
package com.project.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GoogleAddressResponse {
    @SerializedName("results")
    @Nullable
    private List<Result> results;
    @SerializedName("status")
    @Nullable
    private String status;

    @Nullable
    public final List<Result> getResults() {
        return this.results;
    }

    @Nullable
    public final String getStatus() {
        return this.status;
    }

    public final void setResults(@Nullable List<Result> results) {
        this.results = results;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    /**
     * Only formatted_address is mapped; Gson ignores the other keys of each result entry.
     */
    public final class Result {
        @SerializedName("formatted_address")
        @Nullable
        private String formatted_address;

        @Nullable
        public final String getFormatted_address() {
            return this.formatted_address;
        }

        public final void setFormatted_address(@Nullable String formatted_address) {
            this.formatted_address = formatted_address;
        }
    }
}
