/*
 * Type-safe enumeration of colour ordering categories whose int values are read from DeckedJNI
 * when the class is first loaded, so they follow the native values. swigToEnum turns a native int
 * back into the matching constant, and swigValue and toString give the int and the name.
 */
package com.prilaren.decked;

public final class ColorOrder {
  /**
   * Static fields initialize in textual order. These constants are built before swigValues, so the
   * array filled after them holds finished objects.
   */
  public final static ColorOrder COLORORDER_WHITE = new ColorOrder("COLORORDER_WHITE", DeckedJNI.COLORORDER_WHITE_get());
  public final static ColorOrder COLORORDER_BLUE = new ColorOrder("COLORORDER_BLUE", DeckedJNI.COLORORDER_BLUE_get());
  public final static ColorOrder COLORORDER_BLACK = new ColorOrder("COLORORDER_BLACK", DeckedJNI.COLORORDER_BLACK_get());
  public final static ColorOrder COLORORDER_RED = new ColorOrder("COLORORDER_RED", DeckedJNI.COLORORDER_RED_get());
  public final static ColorOrder COLORORDER_GREEN = new ColorOrder("COLORORDER_GREEN", DeckedJNI.COLORORDER_GREEN_get());
  public final static ColorOrder COLORORDER_GOLD = new ColorOrder("COLORORDER_GOLD", DeckedJNI.COLORORDER_GOLD_get());
  public final static ColorOrder COLORORDER_ARTIFACT = new ColorOrder("COLORORDER_ARTIFACT", DeckedJNI.COLORORDER_ARTIFACT_get());
  public final static ColorOrder COLORORDER_LAND = new ColorOrder("COLORORDER_LAND", DeckedJNI.COLORORDER_LAND_get());
  public final static ColorOrder COLORORDER_BASICLAND = new ColorOrder("COLORORDER_BASICLAND", DeckedJNI.COLORORDER_BASICLAND_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ColorOrder swigToEnum(int swigValue) {
    // Fast path: when a constant's value equals its array index, one lookup finds it. The range
    // checks come before the index, so negative or too-large values never index the array. For
    // example, if values ran 0 to 8 in declaration order, swigToEnum(3) would return swigValues[3]
    // at once.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Slow path for values that are not their own index: a linear scan over all nine constants.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached only when no constant has the value, including any negative input.
    throw new IllegalArgumentException("No enum " + ColorOrder.class + " with value " + swigValue);
  }

  private ColorOrder(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Used by every constant here. It also sets swigNext to one past the given value, which only the
   * single-argument constructor reads.
   */
  private ColorOrder(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ColorOrder(String swigName, ColorOrder swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ColorOrder[] swigValues = { COLORORDER_WHITE, COLORORDER_BLUE, COLORORDER_BLACK, COLORORDER_RED, COLORORDER_GREEN, COLORORDER_GOLD, COLORORDER_ARTIFACT, COLORORDER_LAND, COLORORDER_BASICLAND };
  /**
   * Assigned after the constants are built, so once class loading finishes this holds 0 whatever
   * the constructors wrote into it.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
