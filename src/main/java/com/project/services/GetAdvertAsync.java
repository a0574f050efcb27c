/*
 * Fetches the device advertising id on an AsyncTask worker thread and stores it in AppPrefs on
 * success. doInBackground performs the blocking lookup and turns a null id or any of three caught
 * failures into an empty string. onPostExecute then receives that string on the main thread, logs
 * the outcome, and saves the id only when it is non-empty.
 */
package com.project.services;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.project.prefers.AppPrefs;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetAdvertAsync extends AsyncTask<Void, Void, String> {
    /**
     * Read by doInBackground, so setContext has to be called before the task executes to change
     * which context the lookup uses.
     */
    private Context context;

    public GetAdvertAsync(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    @Override
    @NotNull
    public String doInBackground(@NotNull Void... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Play services being unavailable or needing repair, or an I/O error, each yield "", which
        // onPostExecute treats as failure.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            Intrinsics.checkNotNullExpressionValue(adInfo, "getAdvertisingIdInfo(context)");
            String adId = adInfo.getId();
            return adId != null ? adId : "";
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            return "";
        } catch (GooglePlayServicesRepairableException e2) {
            e2.printStackTrace();
            return "";
        } catch (IOException e3) {
            e3.printStackTrace();
            return "";
        }
    }

    @Override
    public void onPostExecute(@NotNull String advertID) {
        Intrinsics.checkNotNullParameter(advertID, "advertID");
        super.onPostExecute(advertID);
        // An empty id means failure: only the log line is written and AppPrefs is not touched.
        if (TextUtils.isEmpty(advertID)) {
            AppLogger.INSTANCE.log("gps_adid fail!");
            return;
        }
        AppLogger.INSTANCE.log("gps_adid success: " + advertID);
        AppPrefs.Companion.get().setGpsAdId(advertID);
    }
}
