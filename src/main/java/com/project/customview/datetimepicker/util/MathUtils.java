package com.project.customview.datetimepicker.util;

public class MathUtils {
  /**
   * Force a value to stay within a desired range.
   */
  public static int constrain(int amount, int low, int high) {
    // Expects low <= high; for example constrain(15, 0, 10) returns 10.
    return amount < low ? low : (amount > high ? high : amount);
  }
}
