/*
 * Shows a popup that welcomes the user back and reports how many new notifications arrived. The
 * caller sets the count through the setter or setNumberTotal and then shows the dialog. onCreate
 * inflates the layout once, while onStart fills in the count text, a gender-dependent title read
 * from UserPrefs, and a Done button that dismisses the dialog.
 */
package com.project.ui.screens.news.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.project.R;
import com.project.prefers.UserPrefs;


import org.jetbrains.annotations.NotNull;

public final class NewNotificationsDialog extends Dialog {
    @NotNull
    private Context mContext;
    /**
     * Count inserted into the message; it stays 0 unless set before the dialog starts.
     */
    private int mTotalNewNotifications;

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final int getMTotalNewNotifications() {
        return this.mTotalNewNotifications;
    }

    public final void setMContext(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    public final void setMTotalNewNotifications(int mTotalNewNotifications) {
        this.mTotalNewNotifications = mTotalNewNotifications;
    }

    public NewNotificationsDialog(@NotNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onCreate(@NotNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.fragment_news_notifications);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every show, so a count changed between shows appears the next time the
        // dialog opens.
        TextView totalView = (TextView)this.findViewById(R.id.totalNewsNotification);
        String text = this.mContext.getString(R.string.new_notifications);
        // The count is the only format argument, so a count of 4 is passed as the Integer 4 into
        // the resource's placeholder.
        text = String.format(text, Integer.valueOf(this.mTotalNewNotifications));
        totalView.setText(text);

        // Only gender values 0 and 1 replace the title; any other value keeps the title the layout
        // defines.
        switch(UserPrefs.Companion.get().getGender()) {
            case 0:
                ((TextView)this.findViewById(R.id.newsNotificationTitle)).setText(this.mContext.getString(R.string.new_notifications_welcome_back_male));
                break;
            case 1:
                ((TextView)this.findViewById(R.id.newsNotificationTitle)).setText(this.mContext.getString(R.string.new_notifications_welcome_back_female));
        }

        ((Button)this.findViewById(R.id.btnDone)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NewNotificationsDialog.this.dismiss();
            }
        });
    }

    /**
     * Same effect as setMTotalNewNotifications; call it before show() so that onStart picks the
     * value up.
     */
    public final void setNumberTotal(int mTotalNewNotifications) {
        this.mTotalNewNotifications = mTotalNewNotifications;
    }
}
