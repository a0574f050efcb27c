/*
 * Request body for the search_by_name API call. Gson serializes the name, paging and filter fields
 * under the keys their SerializedName annotations give. The constructor sets the api name and
 * token on BaseRequest.
 */
package com.project.ui.screens.searchbyname.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class SearchByNameRequest extends BaseRequest {
   @SerializedName("user_name")
   @NotNull
   private String name = "";
   @SerializedName("skip")
   private int skip;
   @SerializedName("take")
   private int take;
   @SerializedName("filter")
   private int filter;

   @NotNull
   public final String getName() {
      return this.name;
   }

   public final void setName(@NotNull String name) {
      this.name = name;
   }

   public final int getSkip() {
      return this.skip;
   }

   public final void setSkip(int skip) {
      this.skip = skip;
   }

   public final int getTake() {
      return this.take;
   }

   public final void setTake(int take) {
      this.take = take;
   }

   public final int getFilter() {
      return this.filter;
   }

   public final void setFilter(int filter) {
      this.filter = filter;
   }

   public SearchByNameRequest(@NotNull String token, @NotNull String name, int skip, int take, int filter) {
      // BaseRequest's own constructor runs first with null values. The api and token are then set
      // through its setters, so the request names the search_by_name endpoint and carries the
      // caller's token.
      super(null, null, 3, null);
      this.setApi("search_by_name");
      this.setToken(token);
      this.name = name;
      this.skip = skip;
      this.take = take;
      this.filter = filter;
   }
}
