/*
 * Holds fixed call settings as constants; the private constructor makes INSTANCE the only object.
 */
package com.project;

import org.jetbrains.annotations.NotNull;

public final class CallConfig {
   public static final int WAITING_RETRY = 5000;
   public static final boolean isCaptureVideoMovable = true;
   public static final boolean isSaveVideoCaptureLocation = true;
   @NotNull
   public static final CallConfig INSTANCE = new CallConfig();

   private CallConfig() {
   }
}
