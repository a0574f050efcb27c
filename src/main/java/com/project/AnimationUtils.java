/*
 * Builds short vertical slide animations that move a view by orientation times distance.
 */
package com.project;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import org.jetbrains.annotations.NotNull;

public final class AnimationUtils {

  @NotNull
  public static final AnimationUtils INSTANCE = new AnimationUtils();

  private AnimationUtils() {
    /* do nothing */
  }

  /**
   * The signed offset is orientation times distance, so orientation 1 and distance 100 with both
   * true starts 100px below and slides up to the original place; with both false it slides from
   * the original place down 100px. Each runs for 200 ms.
   */
  @NotNull
  public static Animation animationSlide(int orientation, int distance, boolean both) {
    AnimationSet animationSet = new AnimationSet(true);
    Animation animation = new TranslateAnimation(0, 0, 0, 0);
    if (both) {
      // 元の位置へスライド
      animation = new TranslateAnimation(0, 0, orientation * distance, 0);
    } else {
      // 元の位置からスライド
      animation = new TranslateAnimation(0, 0, 0, orientation * distance);
    }

    animation.setDuration(200);
    animationSet.addAnimation(animation);
    return animation;
  }

}
