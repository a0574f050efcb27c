/*
 * Backs a RecyclerView list of News items in which each row shows a title, a deadline, an optional
 * banner image and an HTML body in a WebView that can be expanded or collapsed. Callers add items
 * with appendList$app_productRelease, which skips items already present, and clear them with
 * removeAllConverstation; both redraw the whole list. Each bind in ViewHolder.fillData
 * reconfigures the row's WebView, loads the banner through ImageUtil and sets the expanded state
 * from mDetailList, a set of expanded positions shared by all holders. Tapping a row calls
 * toggleDetail, which flips that position in the set and updates the row's views directly. Links
 * tapped inside the HTML are not followed in place but handed to the callBackNews callback.
 */
package com.project.ui.screens.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.base.views.AutofitTextView;
import com.project.MyApplication;
import com.project.R;
import com.project.UserConst;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.notification.model.News;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
   @NotNull
   private callBackNews callBackNews;
   /**
    * Chooses the row layout in onCreateViewHolder: item_news_v2 when true, item_news otherwise.
    * Holders that already exist keep the layout they were created with if this changes.
    */
   private boolean isPopupNew;
   @NotNull
   private ArrayList<News> listNews;
   @NotNull
   private Context mContext;
   @Nullable
   private Set<Integer> mDetailList;

   public NewsAdapter(@NotNull callBackNews callBackNews, boolean isPopupNew) {
      super();
      this.callBackNews = callBackNews;
      this.isPopupNew = isPopupNew;
      this.listNews = new ArrayList<>();
      // Strings and banner images are resolved against the object returned by
      // MyApplication.Companion.get(), not against the parent view's context.
      this.mContext = MyApplication.Companion.get();
      this.mDetailList = new HashSet<>();
   }

   // Default-argument constructor: isPopupNew falls back to false when bit 2 of the mask is set.
   public NewsAdapter(callBackNews callBackNews, boolean isPopupNew, int mask, DefaultConstructorMarker marker) {
      this(callBackNews, (mask & 2) != 0 ? false : isPopupNew);
   }

   /**
    * Adds new items at the end in their given order. When the list is empty, the batch is copied
    * as it is. Otherwise an item is added only if listNews.contains, through News.equals, finds no
    * match; since listNews grows during the loop, repeats within the batch are dropped too.
    * Example: existing [A, B] and incoming [B, C, C] give [A, B, C].
    */
   public final void appendList$app_productRelease(@NotNull ArrayList<News> listConversationNew) {
      if (this.listNews.isEmpty()) {
         this.listNews.addAll(listConversationNew);
      } else {
         int size = listConversationNew.size();

         for (int index = 0; index < size; ++index) {
            if (!this.listNews.contains(listConversationNew.get(index))) {
               this.listNews.add(listConversationNew.get(index));
            }
         }
      }

      this.notifyDataSetChanged();
   }

   @NotNull
   public final callBackNews getCallBackNews() {
      return this.callBackNews;
   }

   public final int getCountFromAdapter() {
      return this.listNews.size();
   }

   @Override
   public int getItemCount() {
      return this.listNews.size();
   }

   @Nullable
   public final News getItemFromAdapter(int position) {
      // Throws IndexOutOfBoundsException for a position outside 0..size-1, and returns null only
      // if a null entry was appended.
      return this.listNews.get(position);
   }

   public final boolean isPopupNew() {
      return this.isPopupNew;
   }

   /**
    * Clearing mDetailList together with the items keeps old expanded indices from applying to
    * items appended afterwards.
    */
   public final void removeAllConverstation() {
      this.listNews.clear();
      Set<Integer> detailList = this.mDetailList;
      if (detailList != null) {
         detailList.clear();
      }

      this.notifyDataSetChanged();
   }

   public final void setCallBackNews(@NotNull callBackNews callBackNews) {
      this.callBackNews = callBackNews;
   }

   public final void setPopupNew(boolean isPopupNew) {
      this.isPopupNew = isPopupNew;
   }

   @Override
   public void onBindViewHolder(@NotNull NewsAdapter.ViewHolder holder, int position) {
      // Binding goes through fillData, which resets each view state of the row, because holders
      // are reused across positions.
      holder.fillData(this.listNews.get(position), position);
   }

   @Override
   @NotNull
   public NewsAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view;
      if (this.isPopupNew) {
         view = ViewExtensionsKt.inflate(parent, R.layout.item_news_v2);
      } else {
         view = ViewExtensionsKt.inflate(parent, R.layout.item_news);
      }

      return new NewsAdapter.ViewHolder(view);
   }

   public final class ViewHolder extends RecyclerView.ViewHolder {

      public ViewHolder(@NotNull View itemView) {
         super(itemView);
      }

      // Toggles the expanded HTML detail of the item at the given position.
      private void toggleDetail(News news, NewsAdapter adapter, int position, NewsAdapter.ViewHolder holder, View view) {
         Set<Integer> detailList = adapter.mDetailList;
         if ((detailList != null ? detailList.contains(position) : false)) {
            ((WebView)holder.itemView.findViewById(R.id.news_webview)).setVisibility(8);
            ((TextView)holder.itemView.findViewById(R.id.news_detail)).setText(adapter.mContext.getString(R.string.new_detail));
            CharSequence banner = news.getBanner();
            boolean bannerEmpty;
            if (banner != null && banner.length() != 0) {
               bannerEmpty = false;
            } else {
               bannerEmpty = true;
            }

            if (!bannerEmpty) {
               ((ImageView)holder.itemView.findViewById(R.id.news_banner)).setVisibility(0);
               ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
            } else {
               ((ImageView)holder.itemView.findViewById(R.id.news_banner)).setVisibility(8);
               ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
            }

            Set<Integer> currentDetailList = adapter.mDetailList;
            if (currentDetailList != null) {
               currentDetailList.remove(position);
            }
         } else {
            ((WebView)holder.itemView.findViewById(R.id.news_webview)).setVisibility(0);
            ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
            ((TextView)holder.itemView.findViewById(R.id.news_detail)).setText(adapter.mContext.getString(R.string.new_close_up));
            detailList = adapter.mDetailList;
            if (detailList != null) {
               detailList.add(position);
            }
         }

      }

      public final void fillData(@Nullable News news, int position) {
         if (news != null) {
            final NewsAdapter adapter = NewsAdapter.this;
            final NewsAdapter.ViewHolder holder = this;
            // Settings and the client are applied again on every bind because the holder may last
            // have shown another item. The new client captures this bind's news and holder.
            WebSettings settings = ((WebView)holder.itemView.findViewById(R.id.news_webview)).getSettings();
            boolean hasBanner = true;
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            ((WebView)holder.itemView.findViewById(R.id.news_webview)).setWebViewClient(new WebViewClient() {
               @Override
               public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
                  if (url != null) {
                     NewsAdapter newsAdapter = adapter;
                     if (url.startsWith("http://") || url.startsWith("https://")) {
                        newsAdapter.getCallBackNews().addWebViewWithLlink(url);
                     }
                  }

                  return true;
               }

               @Override
               public void onPageFinished(@Nullable WebView view, @Nullable String url) {
                  super.onPageFinished(view, url);
                  ((RelativeLayout)holder.itemView.findViewById(R.id.rlWrapperWeb)).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                  if ("about:blank".equals(url)) {
                     ((WebView)holder.itemView.findViewById(R.id.news_webview)).loadData(news.getHtmlContent(), "text/html; charset=utf-8", (String)null);
                  }

               }
            });
            CharSequence banner = news.getBanner();
            if (banner == null || banner.length() == 0) {
               hasBanner = false;
            }

            if (!hasBanner) {
               ((ImageView)holder.itemView.findViewById(R.id.news_banner)).setVisibility(8);
               ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
            } else {
               ((ImageView)holder.itemView.findViewById(R.id.news_banner)).setVisibility(0);
               ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
               // A null token is replaced by an empty string. The ImageRequest's toString() result
               // is the URL passed to ImageUtil for the banner.
               String token = UserPrefs.Companion.get().getToken();
               String requestToken = token;
               if (token == null) {
                  requestToken = "";
               }

               String imageUrl = (new ImageRequest(requestToken, 6, news.getBanner())).toString();
               ImageUtil imageUtil = ImageUtil.INSTANCE;
               Context context = adapter.mContext;
               ImageView bannerView = (ImageView)holder.itemView.findViewById(R.id.news_banner);
               imageUtil.loadImageWithDefaults(context, imageUrl, UserConst.NO_GENDER, bannerView, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            ((TextView)holder.itemView.findViewById(R.id.news_title)).setText(news.getTitle());
            ((AutofitTextView)holder.itemView.findViewById(R.id.news_date)).setText(news.getDeadline());
            ((WebView)holder.itemView.findViewById(R.id.news_webview)).loadData(news.getHtmlContent(), "text/html; charset=utf-8", (String)null);
            Set<Integer> detailList = adapter.mDetailList;
            // The expanded state comes from mDetailList and not from the holder, so a reused
            // holder shows the state recorded for its new position.
            boolean isExpanded = detailList != null && detailList.contains(Integer.valueOf(position));

            if (isExpanded) {
               ((WebView)holder.itemView.findViewById(R.id.news_webview)).setVisibility(0);
               ((LinearLayout)holder.itemView.findViewById(R.id.news_layout_title)).setVisibility(0);
               ((TextView)holder.itemView.findViewById(R.id.news_detail)).setText(adapter.mContext.getString(R.string.new_close_up));
            } else {
               ((WebView)holder.itemView.findViewById(R.id.news_webview)).setVisibility(8);
               ((TextView)holder.itemView.findViewById(R.id.news_detail)).setText(adapter.mContext.getString(R.string.new_detail));
            }

            ((LinearLayout)holder.itemView.findViewById(R.id.llWrapperNews)).setOnClickListener(view -> toggleDetail(news, adapter, position, holder, view));
         }

      }
   }
}
