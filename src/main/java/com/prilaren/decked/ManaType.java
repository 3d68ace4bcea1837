/*
 * Typesafe enum over mana types whose int values come from native getters during class
 * initialization. swigValue exposes each constant's number, toString returns its name, and
 * swigToEnum maps a number back to its constant.
 */
package com.prilaren.decked;

@SuppressWarnings("unchecked")
public final class ManaType {
  public final static ManaType MANA_TYPE_BLUE = new ManaType("MANA_TYPE_BLUE", DeckedJNI.MANA_TYPE_BLUE_get());
  public final static ManaType MANA_TYPE_WHITE = new ManaType("MANA_TYPE_WHITE", DeckedJNI.MANA_TYPE_WHITE_get());
  public final static ManaType MANA_TYPE_GREEN = new ManaType("MANA_TYPE_GREEN", DeckedJNI.MANA_TYPE_GREEN_get());
  public final static ManaType MANA_TYPE_RED = new ManaType("MANA_TYPE_RED", DeckedJNI.MANA_TYPE_RED_get());
  public final static ManaType MANA_TYPE_BLACK = new ManaType("MANA_TYPE_BLACK", DeckedJNI.MANA_TYPE_BLACK_get());
  public final static ManaType MANA_TYPE_COLORLESS = new ManaType("MANA_TYPE_COLORLESS", DeckedJNI.MANA_TYPE_COLORLESS_get());
  public final static ManaType MANA_TYPE_ANY = new ManaType("MANA_TYPE_ANY", DeckedJNI.MANA_TYPE_ANY_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ManaType swigToEnum(int swigValue) {
    // Fast path: if the value lies inside the array and the entry at that index carries the same
    // value, it is returned directly. For example, a value of 3 resolves in one step when
    // swigValues[3] also holds 3. Otherwise a linear scan checks every constant, and a value that
    // matches none throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ManaType.class + " with value " + swigValue);
  }

  private ManaType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ManaType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ManaType(String swigName, ManaType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static initializers run in text order, so the seven constants above already exist when this
   * array is built. The fast path in swigToEnum relies on this array order.
   */
  private static ManaType[] swigValues = { MANA_TYPE_BLUE, MANA_TYPE_WHITE, MANA_TYPE_GREEN, MANA_TYPE_RED, MANA_TYPE_BLACK, MANA_TYPE_COLORLESS, MANA_TYPE_ANY };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
