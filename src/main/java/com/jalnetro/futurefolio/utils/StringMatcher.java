package com.jalnetro.futurefolio.utils;

/**
 * String match callback.
 */
public interface StringMatcher {
  /**
   * Callback for string matching.
   * @param group The string we are trying to match
   * @return True if condition is met
   */
  boolean matches(String group);
}
