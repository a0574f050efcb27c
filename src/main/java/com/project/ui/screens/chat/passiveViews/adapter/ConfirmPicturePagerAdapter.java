/*
 * ViewPager adapter that shows previews of local images. setListPictures copies the given items
 * into the adapter's own list and refreshes. instantiateItem inflates a page and loads into it,
 * with Glide, the file whose path is the item's title. getItemPosition always reports
 * POSITION_NONE, so every refresh rebuilds all pages.
 */
package com.project.ui.screens.chat.passiveViews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cyremex.model.MediaItem;
import com.project.R;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager.widget.PagerAdapter;

public final class ConfirmPicturePagerAdapter extends PagerAdapter {
	@NotNull
	private final Context context;
	@Nullable
	private ArrayList<MediaItem> pictures;

	public ConfirmPicturePagerAdapter(@NotNull Context context) {
		this.context = context;
	}

	public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object obj) {
		if (container instanceof ViewPager) {
			if (obj instanceof View) {
				container.removeView((View) obj);
			}
		}
	}

	public int getCount() {
		return this.pictures != null ? this.pictures.size() : 0;
	}

	@NotNull
	public Object instantiateItem(@NotNull ViewGroup container, int it) {
		View view =
				LayoutInflater.from(this.context).inflate(R.layout.item_confirm_picture, container,
						false);
		ArrayList<MediaItem> pictures = this.pictures;
		if (pictures != null) {
			// The item's title is used as a file path.
			Glide.with(this.context).load(new File((pictures).get(it).getTitle())).into((ImageView) view
					.findViewById(R.id.image_preview));
		}
		container.addView(view);
		return view;
	}

	public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
		// The page view itself is the key object that instantiateItem returns.
		return Intrinsics.areEqual(view, obj);
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list do not
	 * affect the pages until this is called again.
	 */
	public void setListPictures(@NotNull ArrayList<MediaItem> listPictures) {
		if (this.pictures == null) {
			this.pictures = new ArrayList();
		}
		if (this.pictures != null) {
			this.pictures.clear();
		}
		if (this.pictures != null) {
			this.pictures.addAll(listPictures);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(@NotNull Object object) {
		// -2 is PagerAdapter.POSITION_NONE, which makes ViewPager destroy and recreate every page
		// on notifyDataSetChanged.
		int POSITION_NONE = -2;
		return POSITION_NONE;
	}
}
