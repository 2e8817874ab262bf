/*
 * Whitespace test for text: isBlank checks each character with Character.isWhitespace and stops at
 * the first other character, treating null as blank.
 */
package app.common.base.util;

/**
 * Text checks.
 */
public final class StringUtils {

  /**
   * True for null, empty or whitespace-only text.
   */
  public static boolean isBlank(final CharSequence text) {
    if (text == null) {
      return true;
    }
    for (int i = 0; i < text.length(); i++) {
      if (!Character.isWhitespace(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

}
