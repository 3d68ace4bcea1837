/*
 * Enum-like class for tournament formats: each constant carries a name and an int value passed
 * across the native boundary. Values come from the static counter swigNext, so the five constants
 * are numbered 0 to 4 in declaration order.
 */
package com.prilaren.decked;

public final class TournamentFormat {
  public final static TournamentFormat TOUR_STANDARD = new TournamentFormat("TOUR_STANDARD");
  public final static TournamentFormat TOUR_MODERN = new TournamentFormat("TOUR_MODERN");
  public final static TournamentFormat TOUR_EXTENDED = new TournamentFormat("TOUR_EXTENDED");
  public final static TournamentFormat TOUR_EDH = new TournamentFormat("TOUR_EDH");
  public final static TournamentFormat TOUR_LEGACY = new TournamentFormat("TOUR_LEGACY");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path indexes the array directly, which works when each value equals its position, as
   * with 0 to 4 here. Otherwise it scans all entries and throws IllegalArgumentException for an
   * unknown value such as 5 or -1.
   */
  public static TournamentFormat swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TournamentFormat.class + " with value " + swigValue);
  }

  private TournamentFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private TournamentFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private TournamentFormat(String swigName, TournamentFormat swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static TournamentFormat[] swigValues = { TOUR_STANDARD, TOUR_MODERN, TOUR_EXTENDED, TOUR_EDH, TOUR_LEGACY };
  /**
   * Declared after the constants, so they were built while this still held its default 0. This
   * initializer then runs and sets it to 0 again.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
