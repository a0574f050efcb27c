/*
 * Shows the picked media as a grid and keeps at most one item selected. Binding loads each item's
 * uri into the cell image with Glide and shows the mark from the item's selected flag. A tap
 * passes the holder's current position to toggle. Toggle changes the flags on the items
 * themselves, redraws the changed rows, and then tells the listener. The adapter keeps the list it
 * was given, so addItem and toggle change the caller's list and its items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyremex.model.MediaItem;
import com.project.R;

import java.util.List;

/**
 * The picker's grid of images or videos. One item at a time is selected: tapping an item selects
 * it (and clears the others), tapping the selected item clears it.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder>
{
	public interface MediaListener
	{
		void onItemSelected(MediaItem item, int position);

		void onItemDeselected(MediaItem item, int position);
	}

	private final Context context;
	private final int mediaType;
	private final List<MediaItem> items;
	private final MediaListener listener;

	public MediaAdapter(Context context, int mediaType, List<MediaItem> items, MediaListener listener)
	{
		this.context = context;
		this.mediaType = mediaType;
		this.items = items;
		this.listener = listener;
	}

	public int getMediaType()
	{
		return mediaType;
	}

	/**
	 * Appends to the list passed to the constructor, so the caller's list grows too, and redraws
	 * only the new last row.
	 */
	public void addItem(MediaItem item)
	{
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@NonNull
	@Override
	public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.picker_item_media, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull MediaViewHolder holder, int position)
	{
		MediaItem item = items.get(position);
		Glide.with(context).load(item.getUri()).centerCrop().into(holder.image);
		holder.selectedMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		// The position is read when the tap happens, not when the row is bound, so a row that
		// moved after binding still toggles the right item.
		holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
	}

	private void toggle(int position)
	{
		// A holder that is detached or waiting for layout has no position, and its tap is ignored.
		if (position == RecyclerView.NO_POSITION)
			return;
		MediaItem item = items.get(position);
		if (item.isSelected())
		{
			item.setSelected(false);
			notifyItemChanged(position);
			listener.onItemDeselected(item, position);
			return;
		}
		// Clears every other selected item first, so at most one stays selected; for example, with
		// item 2 selected, a tap on item 5 clears and redraws row 2, then selects row 5.
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).isSelected())
			{
				items.get(i).setSelected(false);
				notifyItemChanged(i);
			}
		}
		item.setSelected(true);
		notifyItemChanged(position);
		// Called after the flags and redraws, so the listener sees the new state; items cleared by
		// the loop above get no onItemDeselected call.
		listener.onItemSelected(item, position);
	}

	static class MediaViewHolder extends RecyclerView.ViewHolder
	{
		final ImageView image;
		final ImageView selectedMark;

		MediaViewHolder(View itemView)
		{
			super(itemView);
			image = itemView.findViewById(R.id.ivPickerMedia);
			selectedMark = itemView.findViewById(R.id.ivPickerSelected);
		}
	}
}
