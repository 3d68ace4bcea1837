/*
 * Wraps a native land-adding calculator behind a long pointer and forwards each call to DeckedJNI
 * with that pointer and this object. The two replace flags, the heading and the computed lands are
 * not held in Java fields. They are set and read only through native calls. Settings, calculation
 * and results therefore persist natively between calls on the same instance.
 */
package com.prilaren.decked;

public class AddLandsCalculator {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected AddLandsCalculator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AddLandsCalculator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when this wrapper owns it. Zeroing the pointer afterwards makes
   * any second call, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_AddLandsCalculator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AddLandsCalculator() {
    // Passes true for ownership, so delete or finalize will release what new_AddLandsCalculator
    // returned.
    this(DeckedJNI.new_AddLandsCalculator(), true);
  }

  public void setReplace(boolean v) {
    DeckedJNI.AddLandsCalculator_setReplace(swigCPtr, this, v);
  }

  public void setReplaceBasic(boolean v) {
    DeckedJNI.AddLandsCalculator_setReplaceBasic(swigCPtr, this, v);
  }

  public boolean isReplace() {
    return DeckedJNI.AddLandsCalculator_isReplace(swigCPtr, this);
  }

  public boolean isReplaceBasic() {
    return DeckedJNI.AddLandsCalculator_isReplaceBasic(swigCPtr, this);
  }

  public String getHeading() {
    return DeckedJNI.AddLandsCalculator_getHeading(swigCPtr, this);
  }

  public double guessSettings(Deck deck) {
    // Deck.getCPtr turns a null deck into pointer 0; both the raw pointer and the Deck object go
    // to the native call.
    return DeckedJNI.AddLandsCalculator_guessSettings(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void calculate(CardDatabase db, Deck deck, double pct) {
    DeckedJNI.AddLandsCalculator_calculate(swigCPtr, this, CardDatabase.getCPtr(db), db, Deck.getCPtr(deck), deck, pct);
  }

  public void apply(Deck deck) {
    DeckedJNI.AddLandsCalculator_apply(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public int getLandCount() {
    return DeckedJNI.AddLandsCalculator_getLandCount(swigCPtr, this);
  }

  public void getLand(int idx, Card dest) {
    // Fills dest instead of returning a Card, so the caller supplies the Card to receive land idx;
    // a null dest is sent as pointer 0.
    DeckedJNI.AddLandsCalculator_getLand(swigCPtr, this, idx, Card.getCPtr(dest), dest);
  }

}
