package com.prilaren.decked;

/**
 * Lists 15 card sort orders as fixed instances, each with a name and an int value. swigToEnum maps
 * an int back to its instance.
 */
public final class CardSortType {
  /**
   * The constants are built before swigNext's own initializer runs, so numbering starts from its
   * default of 0: SORTBY_TYPE gets 0, SORTBY_NAME 7 and SORTBY_COLL 14. After that, swigNext is
   * set back to 0.
   */
  public final static CardSortType SORTBY_TYPE = new CardSortType("SORTBY_TYPE");
  public final static CardSortType SORTBY_TYPE2 = new CardSortType("SORTBY_TYPE2");
  public final static CardSortType SORTBY_COST = new CardSortType("SORTBY_COST");
  public final static CardSortType SORTBY_COLOR = new CardSortType("SORTBY_COLOR");
  public final static CardSortType SORTBY_COUNT = new CardSortType("SORTBY_COUNT");
  public final static CardSortType SORTBY_RARITY = new CardSortType("SORTBY_RARITY");
  public final static CardSortType SORTBY_SET = new CardSortType("SORTBY_SET");
  public final static CardSortType SORTBY_NAME = new CardSortType("SORTBY_NAME");
  public final static CardSortType SORTBY_FORMAT_STANDARD = new CardSortType("SORTBY_FORMAT_STANDARD");
  public final static CardSortType SORTBY_FORMAT_MODERN = new CardSortType("SORTBY_FORMAT_MODERN");
  public final static CardSortType SORTBY_FORMAT_EXTENDED = new CardSortType("SORTBY_FORMAT_EXTENDED");
  public final static CardSortType SORTBY_FORMAT_EDH = new CardSortType("SORTBY_FORMAT_EDH");
  public final static CardSortType SORTBY_FORMAT_LEGACY = new CardSortType("SORTBY_FORMAT_LEGACY");
  public final static CardSortType SORTBY_TEXT = new CardSortType("SORTBY_TEXT");
  public final static CardSortType SORTBY_COLL = new CardSortType("SORTBY_COLL");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CardSortType swigToEnum(int swigValue) {
    // Fast path: when a value equals its array index, for example 7 finds swigValues[7],
    // SORTBY_NAME, at once. The equality check on that slot makes sure the index really holds that
    // value.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback linear scan over every constant; a value such as -1 or 15 matches nothing and leads
    // to the exception.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CardSortType.class + " with value " + swigValue);
  }

  private CardSortType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit value, and auto-numbering then continues from value+1.
   */
  private CardSortType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Creates an alias that shares an existing constant's value, and numbering continues after it.
   */
  private CardSortType(String swigName, CardSortType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The constants are listed in value order, so each one's value equals its index, which is what
   * lets swigToEnum's fast path find it.
   */
  private static CardSortType[] swigValues = { SORTBY_TYPE, SORTBY_TYPE2, SORTBY_COST, SORTBY_COLOR, SORTBY_COUNT, SORTBY_RARITY, SORTBY_SET, SORTBY_NAME, SORTBY_FORMAT_STANDARD, SORTBY_FORMAT_MODERN, SORTBY_FORMAT_EXTENDED, SORTBY_FORMAT_EDH, SORTBY_FORMAT_LEGACY, SORTBY_TEXT, SORTBY_COLL };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
