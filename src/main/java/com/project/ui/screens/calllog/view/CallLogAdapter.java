/*
 * Shows CallLog entries as RecyclerView rows and reports taps on a row or its call buttons to
 * three callbacks, each given the entry's user id. The list starts empty, grows only through
 * updateCallLog, empties through clearList, and changes in place through updateStatusCall. Every
 * change redraws the whole list with notifyDataSetChanged. Each bind reads one entry through the
 * inner ViewHolder, which sets the avatar, name, duration icon and text, start time and button
 * states.
 */
package com.project.ui.screens.calllog.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.calllog.model.CallLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import unnamed.KeyboardHelper;
import kotlin.Unit;

public final class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {
    @NotNull
    private Function1<? super String, Unit> onItemClick;
    @NotNull
    private Function1<? super String, Unit> onVoiceCallClick;
    @NotNull
    private Function1<? super String, Unit> onVideoCallClick;
    @NotNull
    private Context mContext;
    /**
     * Owned by the adapter and created empty in the constructor; addAll copies the element
     * references of incoming lists into it, so later changes to a caller's list do not reach it.
     */
    @NotNull
    private ArrayList<CallLog> listCallLog;

    public CallLogAdapter(@NotNull Context mContext, @NotNull Function1<? super String, Unit> onItemClick, @NotNull Function1<? super String, Unit> onVoiceCallClick, @NotNull Function1<? super String, Unit> onVideoCallClick) {
        super();
        this.mContext = mContext;
        this.onItemClick = onItemClick;
        this.onVoiceCallClick = onVoiceCallClick;
        this.onVideoCallClick = onVideoCallClick;
        this.listCallLog = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        return listCallLog.size();
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View inflate = ViewExtensionsKt.inflate(parent, R.layout.item_list_call_log);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and lies within 0 to getItemCount() - 1.
        Object item = this.listCallLog.get(position);
        viewHolder.fillData((CallLog) item);
    }

    public final void clearList() {
        this.listCallLog.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so showing a fresh result needs clearList first: 20 rows plus
     * a 20-entry update gives 40 rows. An empty list still triggers a redraw.
     */
    public final void updateCallLog(@NotNull ArrayList<CallLog> list) {
        this.listCallLog.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the first entry whose user id matches is updated, and only then is the list redrawn.
     * Later entries with the same id keep their old flags, and no match means no redraw. Calling
     * equals on the argument makes an entry with a null id a non-match.
     */
    public final void updateStatusCall(@NotNull String userId, boolean isCalling, boolean isVoiceWaiting, boolean isVideoWaiting) {
        for (CallLog log : this.listCallLog) {
            if (!userId.equals(log.getUserId())) {
                continue;
            }
            log.setCalling(isCalling);
            log.setVoiceWaiting(isVoiceWaiting);
            log.setVideoWaiting(isVideoWaiting);
            notifyDataSetChanged();
            break;
        }
    }

    @NotNull
    public final Function1<String, Unit> getOnItemClick() {
        // The cast only narrows the wildcard: a function accepting a supertype of String can be
        // invoked with a String.
        return (Function1<String, Unit>) this.onItemClick;
    }

    public final void setOnItemClick(@NotNull Function1<? super String, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NotNull
    public final Function1<String, Unit> getOnVoiceCallClick() {
        return (Function1<String, Unit>) this.onVoiceCallClick;
    }

    public final void setOnVoiceCallClick(@NotNull Function1<? super String, Unit> onVoiceCallClick) {
        this.onVoiceCallClick = onVoiceCallClick;
    }

    @NotNull
    public final Function1<String, Unit> getOnVideoCallClick() {
        return (Function1<String, Unit>) this.onVideoCallClick;
    }

    public final void setOnVideoCallClick(@NotNull Function1<? super String, Unit> onVideoCallClick) {
        this.onVideoCallClick = onVideoCallClick;
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    /**
     * An inner class, so fillData can reach the adapter's callbacks and context.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Rows are reused, so this rebinds every view from the given entry and replaces all three
         * click listeners.
         */
        public final void fillData(@NotNull CallLog callLog) {
            String avatar = callLog.getAvatarId();
            // The avatar source URL is built from the stored token and the entry's avatar id.
            CircleImageRequest c = new CircleImageRequest(UserPrefs.Companion.get().getToken(), avatar);
            ImageUtil imageUtil = ImageUtil.INSTANCE;
            Context context = this.itemView.getContext();
            String src = c.toURL();
            int gender = callLog.getGender();
            CircleImageView view = (CircleImageView) this.itemView.findViewById(R.id.ivAvatar);
            // mask 48 leaves the last two size arguments at their defaults
            ImageUtil.loadCircleImageView$default(imageUtil, context, src, gender, view, 0, 0, 48, null);
            TextView textView = (TextView) this.itemView.findViewById(R.id.tvUserName);
            textView.setText(callLog.getUserName());
            // The duration label's left icon shows the call type: 1 gives the voice icon, 2 gives
            // the video icon.
            if (callLog.getCallType() == 1) {
                ((TextView) this.itemView.findViewById(R.id.tvDuration)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_call_type_voice, 0, 0, 0);
            } else if (callLog.getCallType() == 2) {
                ((TextView) this.itemView.findViewById(R.id.tvDuration)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_call_type_video, 0, 0, 0);
            }

            int duration = callLog.getResponse();
            // This runs after the type icon, so a response of 1 or 2 overrides it: callType 2 with
            // response 1 shows the missed icon.
            if (duration == 1 || duration == 2) {
                ((TextView) this.itemView.findViewById(R.id.tvDuration)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_call_type_miss, 0, 0, 0);
            }

            duration = callLog.getDuration();
            // The value is multiplied by 1000 in long arithmetic, so 75 becomes 75000 without int
            // overflow. Zero or a negative value shows the end-of-conversation text instead.
            if (duration > 0) {
                ((TextView) this.itemView.findViewById(R.id.tvDuration)).setText((CharSequence) getMContext().getString(R.string.call_log_conversation_time, KeyboardHelper.INSTANCE.formatDuration(duration * 1000L)));
            } else {
                ((TextView) this.itemView.findViewById(R.id.tvDuration)).setText(R.string.call_log_conversation_end);
            }

            String startTime = callLog.getStartTime();
            // The start time is rewritten from the compact yyyyMMddHHmmss pattern into yyyy/MM/dd
            // HH:mm:ss.
            String convertTime = KeyboardHelper.INSTANCE.convertTime(startTime, "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss");
            ((TextView) this.itemView.findViewById(R.id.tvTime)).setText(convertTime);
            // While the user is calling, both buttons are deactivated whatever the waiting flags
            // say; otherwise each button mirrors its own flag.
            if (callLog.isCalling()) {
                ((ImageView) this.itemView.findViewById(R.id.ivVideoCall)).setActivated(false);
                ((ImageView) this.itemView.findViewById(R.id.ivVoiceCall)).setActivated(false);
            } else {
                ((ImageView) this.itemView.findViewById(R.id.ivVoiceCall)).setActivated(callLog.isVoiceWaiting());
                ((ImageView) this.itemView.findViewById(R.id.ivVideoCall)).setActivated(callLog.isVideoWaiting());
            }

            // The listener captures this bind's entry, so a reused row reports the id of the entry
            // currently shown.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    CallLogAdapter.this.getOnItemClick().invoke(callLog.getUserId());
                }
            });
            ((ImageView) this.itemView.findViewById(R.id.ivVoiceCall)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    CallLogAdapter.this.getOnVoiceCallClick().invoke(callLog.getUserId());
                }
            });
            ((ImageView) this.itemView.findViewById(R.id.ivVideoCall)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    CallLogAdapter.this.getOnVideoCallClick().invoke(callLog.getUserId());
                }
            });
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
