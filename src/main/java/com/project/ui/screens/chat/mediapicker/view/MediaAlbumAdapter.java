/*
 * Lists media albums in a RecyclerView and reports taps through the callback given to the
 * constructor. submitList replaces the whole list and redraws every row, and setSelectAlbum
 * records which album name gets the selected marker. Each row shows a thumbnail, a name (falling
 * back to the camera-roll label when the name is null or empty) and the marker.
 */
package com.project.ui.screens.chat.mediapicker.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.chat.mediapicker.models.MediaAlbum;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MediaAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NotNull
    private final Function1<? super MediaAlbum, Unit> onAlbumClick;

    /**
     * Each row's album name is compared with this value to decide whether it shows the selected
     * marker. It starts empty, which marks only albums whose name is also empty, and a null name
     * never matches.
     */
    @NotNull
    private String currentAlbum;

    @NotNull
    private final ArrayList<MediaAlbum> albumList;

    public MediaAlbumAdapter(@NotNull final Function1<? super MediaAlbum, Unit> onAlbumClick) {
        super();
        this.onAlbumClick = onAlbumClick;
        currentAlbum = "";
        albumList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind(albumList.get(position), currentAlbum.equals(albumList.get(position).getName()));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        final AlbumViewHolder albumViewHolder = new AlbumViewHolder(ViewExtensionsKt.inflate(parent, R.layout.layout_item_folder));
        albumViewHolder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the holder is made, because
            // holders are reused for other rows. NO_POSITION during a pending layout change drops
            // the tap.
            int position = albumViewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onAlbumClick.invoke(albumList.get(position));
            }
        });
        return albumViewHolder;
    }

    /**
     * Changes only the stored name; rows already on screen keep their old marker until the adapter
     * is notified, for example by the next submitList.
     */
    public final void setSelectAlbum(@NotNull final String currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    /**
     * Copies the given albums into the adapter's own list, so adding to or removing from the
     * caller's collection later has no effect here, then redraws all rows.
     */
    public final void submitList(@NotNull Collection<MediaAlbum> albumList) {
        this.albumList.clear();
        this.albumList.addAll(albumList);

        notifyDataSetChanged();
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumViewHolder(@NotNull final View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull final MediaAlbum album, boolean isCurrentAlbum) {
            ImageUtil imageUtil = ImageUtil.INSTANCE;
            Context context = itemView.getContext();
            // A null thumbnail URI is passed on as an empty string, together with bg_no_media, so
            // the loader always gets a non-null source.
            imageUtil.loadImageSimple(context, album.getThumbUri() != null ? album.getThumbUri() : "", (RoundedImageView) itemView.findViewById(R.id.ivFolder), R.drawable.bg_no_media);
            ((TextView) itemView.findViewById(R.id.tvFolderName)).setText(album.getName() == null || album.getName().isEmpty() ? itemView.getResources().getString(R.string.camera_roll) : album.getName());
            ((FrameLayout) itemView.findViewById(R.id.flFolderSelected)).setVisibility(isCurrentAlbum ? View.VISIBLE : View.GONE);
        }
    }
}
