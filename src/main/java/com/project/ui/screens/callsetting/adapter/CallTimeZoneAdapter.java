/*
 * Shows a list of call time zones in a RecyclerView, followed by one extra row for adding a new
 * zone. The row type comes from the position: every index below the list size is a time zone row,
 * and the index equal to the size is the add row. Both row kinds inflate the same layout and reuse
 * its icon and text views, and bind chooses the icon and text. Taps go to the two listeners given
 * to the constructor. The adapter never changes the list itself, so the owner must update it and
 * notify the adapter.
 */
package com.project.ui.screens.callsetting.adapter;

import static com.project.ui.screens.callsetting.adapter.CallTimeZoneAdapterKt.TYPE_ADD_TIMEZONE;
import static com.project.ui.screens.callsetting.adapter.CallTimeZoneAdapterKt.TYPE_ITEM_TIMEZONE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.ui.screens.callsetting.model.CallTimeZone;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CallTimeZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnCallTimeZoneClickListener onCallTimeZoneClickListener;
    private final OnCallTimeZoneRemoveListener onCallTimeZoneRemoveListener;

    /**
     * The adapter keeps the caller's list itself, not a copy, so edits the owner makes show up on
     * the next bind. The click listener receives this same list.
     */
    private final ArrayList<CallTimeZone> mTimeZones;
    private final Context mContext;

    public CallTimeZoneAdapter(
            @NotNull Context mContext,
            @NotNull ArrayList<CallTimeZone> mTimeZones,
            @NotNull OnCallTimeZoneClickListener onCallTimeZoneClickListener,
            @NotNull OnCallTimeZoneRemoveListener onCallTimeZoneRemoveListener
    ) {
        super();
        this.mContext = mContext;
        this.mTimeZones = mTimeZones;
        this.onCallTimeZoneClickListener = onCallTimeZoneClickListener;
        this.onCallTimeZoneRemoveListener = onCallTimeZoneRemoveListener;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the trailing add row, so an empty list still yields one
        // row: the add row.
        return mTimeZones.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides the branch, and the add row sits at index size, so mTimeZones
        // is never indexed past its end here.
        if (holder instanceof TimeZoneViewHolder) {
            ((TimeZoneViewHolder) holder).bind(mTimeZones.get(position));
        }else if (holder instanceof CallTimeZoneAdapter.AddTimeZoneViewHolder) {
            ((CallTimeZoneAdapter.AddTimeZoneViewHolder) holder).bind(mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three zones, for example, positions 0 to 2 are time zone rows and position 3 is the
        // add row.
        return position == mTimeZones.size() ? TYPE_ADD_TIMEZONE : TYPE_ITEM_TIMEZONE;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_timezone_call_settings, parent, false);
        // For any view type other than the two constants, this holder is returned as is, with no
        // click listeners attached.
        RecyclerView.ViewHolder viewHolder = new TimeZoneViewHolder(itemView);

        switch (viewType) {
            case TYPE_ITEM_TIMEZONE:
                viewHolder = new TimeZoneViewHolder(itemView);
                ((TimeZoneViewHolder) viewHolder).onCreate(this);
                break;

            case TYPE_ADD_TIMEZONE:
                viewHolder = new AddTimeZoneViewHolder(itemView);
                ((AddTimeZoneViewHolder) viewHolder).onCreate(this);
                break;

            default:
                break;
        }

        return viewHolder;
    }

    /**
     * Receives the adapter's whole list along with the tapped position, for both time zone rows
     * and the add row.
     */
    public interface OnCallTimeZoneClickListener {
        void onTimeZoneClick(@NotNull ArrayList<CallTimeZone> mTimeZones, int position);
    }

    public interface OnCallTimeZoneRemoveListener {
        void onTimeZoneRemove(int index);
    }

    public static final class TimeZoneViewHolder extends RecyclerView.ViewHolder {

        @NotNull private final ImageView ivRemoveTimeZone;
        @NotNull private final TextView tvTimeZone;

        public TimeZoneViewHolder(@NotNull View itemView) {
            super(itemView);
            // The layout's ivAddTimeZone view serves here as the remove button; bind gives it the
            // remove icon.
            ivRemoveTimeZone = itemView.findViewById(R.id.ivAddTimeZone);
            tvTimeZone = itemView.findViewById(R.id.tvTimeZone);
        }

        @NotNull
        private String formatTime(int time) {
            // Pads to two digits: 7 gives "07" and 13 gives "13".
            return time < 10 ? 0 + "" + time : String.valueOf(time);
        }

        public final void bind(@NotNull CallTimeZone callTimeZone) {
            ivRemoveTimeZone.setImageResource(R.drawable.ic_action_remove);
            // Only whole hours are stored, so start 9 and end 17 show as "09:00 - 17:00".
            tvTimeZone.setText(
                    formatTime(callTimeZone.getStartTime()) + ":00 - " +
                    formatTime(callTimeZone.getEndTime()) + ":00"
            );
        }

        /**
         * Runs once when the holder is created, not on each bind, so both listeners read the
         * position and the adapter's fields at tap time.
         */
        public final void onCreate(@NotNull CallTimeZoneAdapter adapter) {
            CallTimeZoneAdapter callTimeZoneAdapter = adapter;
            TimeZoneViewHolder holder = this;
            // The position is read at tap time, so it follows inserts and removals. It is
            // RecyclerView.NO_POSITION (-1) while the row is being removed; a tap then does not
            // open the time zone page.
            itemView.setOnClickListener((View.OnClickListener) (view) -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    callTimeZoneAdapter.onCallTimeZoneClickListener.onTimeZoneClick(callTimeZoneAdapter.mTimeZones, position);
                }
            });

            ivRemoveTimeZone.setOnClickListener((View.OnClickListener) (view) -> {
                // Sends the position at tap time as the list index. Removing the entry and
                // notifying the adapter are left to the listener.
                callTimeZoneAdapter.onCallTimeZoneRemoveListener.onTimeZoneRemove(holder.getAdapterPosition());
            });
        }
    }


    public static final class AddTimeZoneViewHolder extends RecyclerView.ViewHolder {

        @NotNull private final ImageView ivAddTimeZone;
        @NotNull private final TextView tvTimeZone;

        public AddTimeZoneViewHolder(@NotNull View itemView) {
            super(itemView);
            ivAddTimeZone = itemView.findViewById(R.id.ivAddTimeZone);
            tvTimeZone = itemView.findViewById(R.id.tvTimeZone);
        }

        public final void bind(@NotNull Context context) {
            ivAddTimeZone.setImageResource(R.drawable.ic_action_add);
            tvTimeZone.setText(context.getString(R.string.add));
        }

        public final void onCreate(@NotNull CallTimeZoneAdapter adapter) {
            CallTimeZoneAdapter callTimeZoneAdapter = adapter;
            AddTimeZoneViewHolder holder = this;
            // Uses the same click callback as a time zone row, but the position it passes equals
            // the list size. Every zone's position is below the size, so a listener can tell an
            // add tap from a tap on a zone.
            itemView.setOnClickListener((View.OnClickListener) (view) -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    callTimeZoneAdapter.onCallTimeZoneClickListener.onTimeZoneClick(callTimeZoneAdapter.mTimeZones, position);
                }
            });
        }
    }
}
