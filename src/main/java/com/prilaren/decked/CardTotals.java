/*
 * Wraps a native card-totals object reached through DeckedJNI. Cards are fed in with add, reset is
 * routed natively, and sumTotal and total(p, v) read figures back from the same native object.
 */
package com.prilaren.decked;

public class CardTotals {
  /**
   * Set only for wrappers this class created, so that delete frees the native object exactly once.
   */
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CardTotals(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardTotals obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardTotals(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardTotals() {
    
    // Owned wrapper, so delete or finalize releases the native totals.
    this(DeckedJNI.new_CardTotals(), true);
  }

  public int sumTotal() {
    return DeckedJNI.CardTotals_sumTotal(swigCPtr, this);
  }

  public int total(String p, String v) {
    return DeckedJNI.CardTotals_total(swigCPtr, this, p, v);
  }

  public void reset() {
    DeckedJNI.CardTotals_reset(swigCPtr, this);
  }

  public void add(Card c, int qty) {
    // c is passed beside its address, so the Card stays reachable while the native side reads it.
    DeckedJNI.CardTotals_add(swigCPtr, this, Card.getCPtr(c), c, qty);
  }

}
