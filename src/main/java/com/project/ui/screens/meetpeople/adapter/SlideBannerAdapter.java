/*
 * Supplies banner pages to a ViewPager. setListBanner replaces the held list and notifies the
 * pager, and getCount reports the list's size, or 0 before any list exists. For each position,
 * instantiateItem inflates a page and has Glide load the string form of an ImageRequest built from
 * the stored token and the banner's image id. Each page's key object is its own view, which is
 * added to and removed from the container.
 */
package com.project.ui.screens.meetpeople.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.meetpeople.model.response.Banner;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;

public final class SlideBannerAdapter extends PagerAdapter {

    @Nullable
    private ArrayList<Banner> banners;

    @Nullable
    private Context mContext;

    public SlideBannerAdapter(@Nullable Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        // instantiateItem returns the view itself as the key, so a page matches only its own view.
        return view.equals(object);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // With no list set, banner stays null and the request carries a null image id.
        Banner banner = null;
        if (banners != null) {
            banner = banners.get(position);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_banner, container, false);
        String token = UserPrefs.Companion.get().getToken();
        // A null token is replaced by an empty string before the request is built.
        ImageRequest request = new ImageRequest(token == null ? "" : token, 6, banner != null ? banner.getImageId() : null);
        // With no context held, the Glide load is skipped, but the page is still added.
        if (mContext != null) {
            Glide.with(mContext).load(request.toString()).into((ImageView) view.findViewById(R.id.banner_image));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Nullable
    public final Context getMContext() {
        return mContext;
    }

    public final void setMContext(@Nullable Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    public final ArrayList<Banner> getBanners() {
        return banners;
    }

    public final void setBanners(@Nullable ArrayList<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Copies listBanner's items into the held list rather than keeping the caller's list. The held
     * list is created on first use.
     */
    public final void setListBanner(@NotNull ArrayList<Banner> listBanner) {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (banners != null) {
            banners.clear();
        }
        if (banners != null) {
            banners.addAll(listBanner);
        }
        // Makes the pager re-read getCount and rebuild its pages.
        notifyDataSetChanged();
    }
}
