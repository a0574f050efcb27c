/*
 * Holds another user's card as Gson fills it through the serialized names, plus two display texts
 * that are derived afterwards. postExecute has to run once the object is filled, because until
 * then getRegionTemp and getJobTemp return empty strings. It reads the app resources through
 * MyApplication, so it needs the application to be available. Every other getter returns the
 * parsed value unchanged.
 */
package com.project.ui.models;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.project.MyApplication;
import com.project.R;
import com.project.UserConst;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.RegionFormatter;

/**
 * Data of "get_basic_inf": another user's card (name, avatar, age, region and job ids) and whether
 * they are online, in a call or waiting for voice or video calls. postExecute() turns the region
 * and job ids into the texts regionTemp and jobTemp.
 */
public class GetBasicInfoResponse {
    /**
     * Starts empty so that the getter stays non-null when the key is absent from the JSON.
     */
    @SerializedName("user_id")
    @NotNull
    private String userId = "";

    @SerializedName("user_name")
    @NotNull
    private String userName = "";

    @SerializedName("ava_id")
    @Nullable
    private String avataId;

    @SerializedName("gender")
    private int gender;

    @SerializedName("age")
    private int age;

    /**
     * Boxed so that a missing value stays null instead of 0; postExecute reads a null region as 0
     * and a null job as -1.
     */
    @SerializedName("region")
    @Nullable
    private Integer region;

    @SerializedName("job")
    @Nullable
    private Integer job;

    @SerializedName("memo")
    @Nullable
    private String memo;

    /**
     * Null when the key is absent, whereas the primitive flags below default to false.
     */
    @SerializedName("is_contacted")
    @Nullable
    private Boolean isContacted;

    @SerializedName("is_online")
    private boolean isOnline;

    @SerializedName("in_call")
    private boolean isCalling;

    @SerializedName("voice_call_waiting")
    private boolean isVoiceWaiting;

    @SerializedName("video_call_waiting")
    private boolean isVideoWaiting;

    @SerializedName("chat_pnt")
    private int chat_point;

    /**
     * Null when the server sends no position.
     */
    @SerializedName("lat")
    @Nullable
    private Double latitude;

    @SerializedName("long")
    @Nullable
    private Double longitude;

    @SerializedName("dist")
    @Nullable
    private Double distance;

    /** The region's name, filled by postExecute(). */
    @NotNull
    private transient String regionTemp = "";

    /** The job's name for this user's gender, filled by postExecute(). */
    @NotNull
    private transient String jobTemp = "";

    public void postExecute() {
        regionTemp = new RegionFormatter().format(region == null ? 0 : region);
        Resources resources = MyApplication.get().getResources();
        // -1 fails the range check below, so a missing job shows common_n_a.
        int jobIndex = job == null ? -1 : job;
        String[] jobs;
        if (gender == UserConst.GENDER_FEMALE) {
            jobs = resources.getStringArray(R.array.job_female);
        } else {
            // With NUMBER_JOBS_FEMALE = N, a man's job id N + 2 becomes index 2 of job_male, while
            // an id below N is used as it is.
            jobs = resources.getStringArray(R.array.job_male);
            // Men's job ids follow the women's list.
            if (jobIndex >= UserConst.NUMBER_JOBS_FEMALE) {
                jobIndex -= UserConst.NUMBER_JOBS_FEMALE;
            }
        }
        // An index outside the chosen array, such as a woman's id past the end of job_female, also
        // gives common_n_a rather than an exception.
        jobTemp = jobIndex > -1 && jobIndex < jobs.length ? jobs[jobIndex] : resources.getString(R.string.common_n_a);
    }

    @NotNull
    public String getUserId() {
        return userId;
    }

    @NotNull
    public String getUserName() {
        return userName;
    }

    @Nullable
    public String getAvataId() {
        return avataId;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    @Nullable
    public Integer getRegion() {
        return region;
    }

    @Nullable
    public Integer getJob() {
        return job;
    }

    @Nullable
    public String getMemo() {
        return memo;
    }

    @Nullable
    public Boolean isContacted() {
        return isContacted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public boolean isVoiceWaiting() {
        return isVoiceWaiting;
    }

    public boolean isVideoWaiting() {
        return isVideoWaiting;
    }

    public int getChat_point() {
        return chat_point;
    }

    @Nullable
    public Double getLatitude() {
        return latitude;
    }

    @Nullable
    public Double getLongitude() {
        return longitude;
    }

    @Nullable
    public Double getDistance() {
        return distance;
    }

    @NotNull
    public String getRegionTemp() {
        return regionTemp;
    }

    @NotNull
    public String getJobTemp() {
        return jobTemp;
    }
}
