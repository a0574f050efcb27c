/*
 * Holds constants for the connection screen: group ids 0 and 1 and a TAKE value of 20. The
 * Companion instance has no fields or behaviour of its own.
 */
package com.project.ui.screens.connection.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ConnectionData {
   public static final int GROUP_FOOT_PRINT = 0;
   public static final int GROUP_FAVORITE = 1;
   public static final int TAKE = 20;
   @NotNull
   public static final ConnectionData.Companion Companion = new ConnectionData.Companion(null);

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
