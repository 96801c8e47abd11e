package com.jalnetro.futurefolio.utils;

import com.jalnetro.futurefolio.DisplayUtils;

/**
 * Class to store Email, Facebook and Twitter share text.
 */
public class ShareTextHolder {

  /**
   * Text fields for storing content sharing text.
   */
  static final String[] emailText = new String[2];
  /**
   * Text fields for storing content sharing text.
   */
  static final String[] twitterText = new String[2];
  /**
   * Text fields for storing content sharing text.
   */
  static final String[] facebookText = new String[2];

  /**
   * Get Email Sharing Text.
   *
   * @return the email title and body
   */
  public static String[] getEmailText() {
    // Each call parses the file again and returns the shared static array itself. Index 0 holds
    // the title and index 1 the body.
    ShareTextHolder.loadSharingText();
    if (emailText == null) {
      return null;
    }
    return emailText;
  }

  /**
   * Get Twitter Sharing Text.
   *
   * @return the twitter title and body
   */
  public static String[] getTwitterText() {
    ShareTextHolder.loadSharingText();
    if (twitterText == null) {
      return null;
    }
    return twitterText;
  }

  /**
   * Get Facebook Sharing Text.
   *
   * @return the facebook title and body
   */
  public static String[] getFacebookText() {
    ShareTextHolder.loadSharingText();
    if (facebookText == null) {
      return null;
    }
    return facebookText;
  }

  /**
   * Load content sharing text (used by ShareTextReader) from sharingText.xml.
   */
  private static void loadSharingText() {
    // The path is joined without a separator, so the data directory must end with one. The parser
    // fills the static arrays as a side effect of its construction.
    String sharingText = DisplayUtils.getDataDirectory() + "sharingText.xml";
    new ShareTextParser(sharingText);
    // Hash signs are dropped from the Twitter body, so "#news today" becomes "news today".
    if (twitterText[1] != null && !twitterText[1].isEmpty()) {
      if (twitterText[1].contains("#")) {
        twitterText[1] = twitterText[1].replaceAll("#", "");
      }
    }
  }
}
