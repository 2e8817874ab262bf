/*
 * Loads fixed colour values from Android resources into fields, then fills named role fields by
 * copying those values. colorAt gives numbered access to the base colours.
 */
package app.theme;

import android.content.res.Resources;

import com.bravaren.focus.bravirex.R;

public class ColorPalette {

  /**
   * Each colour is a packed ARGB int, as returned by Resources.getColor.
   */
  public int lightBurgundy;
  public int darkBurgundy;
  public int coolGrey;
  public int darkSkyBlue;
  public int grey;
  public int darkGrey;
  public int lightGrey;
  public int black;
  public int white;
  public int red;
  public int info;
  public int warn;
  public int alert;
  public int headerBackground;

  // The roles that drawing code reads, each one of the colours above.
  public int textColor;
  public int contrastColor;
  public int overviewBackgroundColor;
  public int headerBackgroundColor;
  public int unseenChangeColor;
  public int recentChangeColor;
  public int previousValueColor;
  public int defaultColor;
  public int highlightColor;
  public int inactiveColor;
  public int backgroundColor;
  public int mutedTextColor;

  /**
   * Base colours must be read before the roles are assigned, because each role copies a value that
   * is already loaded. Changing a base field later does not update the roles. A missing resource
   * id throws Resources.NotFoundException.
   */
  public static ColorPalette fromResources(final Resources _context) {

    ColorPalette palette = new ColorPalette();

    palette.lightBurgundy = _context.getColor(R.color.color_ew_light_burgundy);
    palette.darkBurgundy = _context.getColor(R.color.color_ew_dark_burgundy);
    palette.coolGrey = _context.getColor(R.color.color_ew_cool_grey);
    palette.darkSkyBlue = _context.getColor(R.color.color_ew_dark_sky_blue);
    palette.grey = _context.getColor(R.color.color_ew_grey);
    palette.darkGrey = _context.getColor(R.color.color_dark_grey);
    palette.lightGrey = _context.getColor(R.color.color_light_grey);
    palette.black = _context.getColor(R.color.color_black);
    palette.white = _context.getColor(R.color.color_white);
    palette.red = _context.getColor(R.color.color_red);
    palette.info = _context.getColor(com.bravaren.focus.bravirex.R.color.color_info);
    palette.warn = _context.getColor(com.bravaren.focus.bravirex.R.color.color_warn);
    palette.alert = _context.getColor(com.bravaren.focus.bravirex.R.color.color_alert);
    palette.headerBackground = _context.getColor(R.color.headerBackground);

    palette.textColor = palette.black;
    palette.contrastColor = palette.white;
    palette.overviewBackgroundColor = palette.darkBurgundy;
    palette.headerBackgroundColor = palette.headerBackground;
    palette.unseenChangeColor = palette.darkSkyBlue;
    palette.recentChangeColor = palette.red;
    palette.previousValueColor = palette.grey;
    palette.defaultColor = palette.black;
    palette.highlightColor = palette.darkBurgundy;
    palette.inactiveColor = palette.lightGrey;
    palette.backgroundColor = palette.white;
    palette.mutedTextColor = palette.grey;

    return palette;
  }

  /**
   * The index order differs from the order in which the fields are declared: 0 is black, 1 is
   * white, 2 is grey, 3 is red, and 4 to 13 follow the cases below. Any index outside 0 to 13,
   * including negative ones, returns white.
   */
  public int colorAt(int index) {
    
    switch (index) {

      case 0 : return black;
      case 1 : return white;
      case 2 : return grey;
      case 3 : return red;
      case 4 : return lightBurgundy;
      case 5 : return darkBurgundy;
      case 6 : return coolGrey;
      case 7 : return darkSkyBlue;
      case 8 : return info;
      case 9 : return warn;
      case 10 : return alert;
      case 11 : return headerBackground;
      case 12 : return darkGrey;
      case 13 : return lightGrey;

      default : return white; // White as default 
    }
  }
  
}
