/*
 * Gives each of the six colors a fixed integer code for native calls such as Card.isColor. The
 * type is a class with private constructors and public constants rather than a Java enum. Codes
 * follow declaration order, from 0 for COLOR_RED to 5 for COLOR_NONE, and swigToEnum maps a code
 * back to its constant.
 */
package com.prilaren.decked;

public final class CardColor {
  public final static CardColor COLOR_RED = new CardColor("COLOR_RED");
  public final static CardColor COLOR_BLACK = new CardColor("COLOR_BLACK");
  public final static CardColor COLOR_BLUE = new CardColor("COLOR_BLUE");
  public final static CardColor COLOR_WHITE = new CardColor("COLOR_WHITE");
  public final static CardColor COLOR_GREEN = new CardColor("COLOR_GREEN");
  public final static CardColor COLOR_NONE = new CardColor("COLOR_NONE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first; for example 3 hits COLOR_WHITE. Otherwise it scans
   * every constant. A code with no match, such as 6 or -1, throws IllegalArgumentException.
   */
  public static CardColor swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CardColor.class + " with value " + swigValue);
  }

  private CardColor(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CardColor(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CardColor(String swigName, CardColor swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static CardColor[] swigValues = { COLOR_RED, COLOR_BLACK, COLOR_BLUE, COLOR_WHITE, COLOR_GREEN, COLOR_NONE };
  /**
   * Static fields initialise in textual order, so the constants are built while this still holds
   * its default 0, raising it to 6. This initializer then sets it back to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
