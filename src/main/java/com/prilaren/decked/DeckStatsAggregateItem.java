/*
 * Wraps one native aggregate entry and reads its title and integer total. The only constructor is
 * protected, so instances come from package code or subclasses that already hold a native pointer.
 */
package com.prilaren.decked;

public class DeckStatsAggregateItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckStatsAggregateItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckStatsAggregateItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer on every call, but frees native memory only when this wrapper was created
   * as owner.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckStatsAggregateItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String title() {
    return DeckedJNI.DeckStatsAggregateItem_title(swigCPtr, this);
  }

  public int total() {
    return DeckedJNI.DeckStatsAggregateItem_total(swigCPtr, this);
  }

}
