/*
 * Request that reports a subject. The subject id, report type and subject type are fixed when it
 * is constructed, and the api name and the stored user token are set at the same time.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class ReportRequest extends BaseRequest {
    /**
     * This id is sent under the subject_id key.
     */
    @SerializedName("subject_id")
    @NotNull
    private final String userId;

    @SerializedName("rpt_type")
    private final int reportType;

    @SerializedName("subject_type")
    private final int subjectType;

    public ReportRequest(@NotNull String userId, int reportType, int subjectType) {
        super();
        this.userId = userId;
        this.reportType = reportType;
        this.subjectType = subjectType;
        setApi("rpt");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
