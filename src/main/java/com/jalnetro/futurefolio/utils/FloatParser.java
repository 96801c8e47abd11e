package com.jalnetro.futurefolio.utils;

/**
 * Class to parse floats from {@link String}s.
 */
public class FloatParser {
  /**
   * Parse a string that contains a floating point value value.
   * @param value The string to search
   * @return The matching float
   */
  public static float parseLeadingFloat(final String value) {
    float result = 0.0f;
    try {
      // remove anything from the first char that is not a digit, '.', '+' or '-'
      result = Float.parseFloat(value.trim().split("[^0-9.+-]", 2)[0]);
    } catch (NumberFormatException nfe) {
      // value may be something weird; return 0.0f
    }
    return result;
  }
}
