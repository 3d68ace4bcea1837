/*
 * Presents an indexed set of factors. totalFactors gives the count, and factorTitle, factorTotal
 * and factorPercentage each read one factor by index. An instance is either a non-owning view
 * returned by DeckStats or an owning one made by the public constructor.
 */
package com.prilaren.decked;

public class DeckStatsAggregate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckStatsAggregate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckStatsAggregate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckStatsAggregate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int totalFactors() {
    return DeckedJNI.DeckStatsAggregate_totalFactors(swigCPtr, this);
  }

  public String factorTitle(int idx) {
    // Java does no bounds check on idx; the same value goes straight to native code, as it does in
    // the two methods below.
    return DeckedJNI.DeckStatsAggregate_factorTitle(swigCPtr, this, idx);
  }

  public int factorTotal(int idx) {
    return DeckedJNI.DeckStatsAggregate_factorTotal(swigCPtr, this, idx);
  }

  public double factorPercentage(int idx) {
    return DeckedJNI.DeckStatsAggregate_factorPercentage(swigCPtr, this, idx);
  }

  public DeckStatsAggregate() {
    // Unlike the views from DeckStats, this constructor passes true, so delete frees the native
    // aggregate.
    this(DeckedJNI.new_DeckStatsAggregate(), true);
  }

}
