/*
 * Wraps a native statistics object. compile reads a Deck into the native side, and the getters
 * then read what it computed. The mana curve, mana symbols and card types each come back as a
 * DeckStatsAggregate view, and the average casting cost comes back as a double.
 */
package com.prilaren.decked;

public class DeckStats {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckStats(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckStats obj) {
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
        DeckedJNI.delete_DeckStats(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DeckStats() {
    this(DeckedJNI.new_DeckStats(), true);
  }

  public void compile(Deck deck) {
    // Only the deck pointer and object cross over; results stay native until the getters below
    // read them.
    DeckedJNI.DeckStats_compile(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public DeckStatsAggregate manaCurve() {
    // The wrapper is created with ownership false, so calling delete on the returned aggregate
    // zeroes its pointer without freeing native memory. A new wrapper is made on every call.
    return new DeckStatsAggregate(DeckedJNI.DeckStats_manaCurve(swigCPtr, this), false);
  }

  public DeckStatsAggregate manaSymbols() {
    return new DeckStatsAggregate(DeckedJNI.DeckStats_manaSymbols(swigCPtr, this), false);
  }

  public DeckStatsAggregate cardTypes() {
    return new DeckStatsAggregate(DeckedJNI.DeckStats_cardTypes(swigCPtr, this), false);
  }

  public double avgCastingCost() {
    // Returned as a double straight from native code, with no Java rounding.
    return DeckedJNI.DeckStats_avgCastingCost(swigCPtr, this);
  }

}
