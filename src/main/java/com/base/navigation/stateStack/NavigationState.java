/*
 * An immutable, parcelable value that pairs an int placeholder with a back stack name, so it can
 * be saved into and restored from a Parcel. Equality and hashing use both fields, and the name is
 * kept non-null in every constructor. Parcel writing and reading must keep the same order: int
 * first, then string.
 */
package com.base.navigation.stateStack;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationState implements Parcelable {
   public final int placeholder;
   @NotNull
   public final String backStackName;
   @NotNull
   public static final NavigationState.Creator CREATOR = new NavigationState.Creator((DefaultConstructorMarker)null);

   @Override
   public void writeToParcel(@NotNull Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeInt(this.placeholder);
      // The Parcel constructor reads the fields back in exactly this order, so both sides must
      // change together.
      parcel.writeString(this.backStackName);
   }

   @Override
   public int describeContents() {
      // No file descriptors are written, so no content flags are reported.
      return 0;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof NavigationState)) {
         return false;
      } else if(this.placeholder != ((NavigationState)other).placeholder) {
         return false;
      } else {
         return Intrinsics.areEqual(this.backStackName, ((NavigationState)other).backStackName);
      }
   }

   @Override
   public int hashCode() {
      // For example, placeholder 2 with a name whose hash is h gives 62 + h, which is consistent
      // with equals comparing both fields.
      return this.placeholder * 31 + this.backStackName.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "NavigationState(placeholder=" + this.placeholder + ", backStackName=" + this.backStackName + ")";
   }

   @NotNull
   public final String getBackStackName() {
      return this.backStackName;
   }

   public NavigationState(int placeholder, @NotNull String backStackName) {
      super();
      Intrinsics.checkNotNullParameter(backStackName, "backStackName");
      this.placeholder = placeholder;
      this.backStackName = backStackName;
   }

   // Without a given name, a random one is generated.
   public NavigationState(int placeholder, String backStackName, int mask, DefaultConstructorMarker marker) {
      // Bit 2 replaces the name with Integer.MAX_VALUE times a random double in decimal form. For
      // example, a random 0.5 gives "1.0737418235E9", which makes a collision between two
      // generated names unlikely but not impossible.
      this(placeholder, (mask & 2) != 0 ? String.valueOf((double)Integer.MAX_VALUE * Math.random()) : backStackName);
   }

   public NavigationState(@NotNull Parcel parcel) {
      super();
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      int placeholder = parcel.readInt();
      String backStackName = parcel.readString();
      this.placeholder = placeholder;
      // A null string read from the parcel becomes "", keeping the non-null name that equals and
      // hashCode depend on.
      this.backStackName = backStackName == null?"":backStackName;
   }

   /**
    * The Parcelable framework looks up the static CREATOR field to rebuild instances and arrays
    * from a Parcel.
    */
   public static final class Creator implements android.os.Parcelable.Creator<NavigationState> {
      @Override
      @NotNull
      public NavigationState createFromParcel(@NotNull Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         return new NavigationState(parcel);
      }

      @Override
      @NotNull
      public NavigationState[] newArray(int size) {
         return new NavigationState[size];
      }

      public Creator() {
      }

      public Creator(DefaultConstructorMarker marker) {
         this();
      }
   }
}
