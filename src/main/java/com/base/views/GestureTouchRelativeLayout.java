/*
 * A RelativeLayout that feeds every touch event to an optional GestureDetector before normal
 * dispatch. The detector sees the whole stream, even touches that a child goes on to consume.
 */
package com.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GestureTouchRelativeLayout extends RelativeLayout {
   @Nullable
   public GestureDetector gestureDetector;
   @NotNull
   public Map<Integer, View> viewMap = new LinkedHashMap<>();

   @Nullable
   public final GestureDetector getMGestureDetector() {
      return this.gestureDetector;
   }

   public final void setMGestureDetector(@Nullable GestureDetector gestureDetector) {
      this.gestureDetector = gestureDetector;
   }

   @Override
   public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
      // The field is read once into a local, so one event uses one detector even if the field is
      // replaced or cleared meanwhile.
      GestureDetector detector = this.gestureDetector;
      if(detector != null) {
         // The detector's result is ignored, so gestures never stop children from getting the
         // event, and the return value comes only from normal dispatch.
         detector.onTouchEvent(ev);
      }

      return super.dispatchTouchEvent(ev);
   }

   public GestureTouchRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public GestureTouchRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public GestureTouchRelativeLayout(@Nullable Context context) {
      super(context);
   }
}
