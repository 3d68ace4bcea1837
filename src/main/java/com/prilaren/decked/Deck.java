/*
 * Wraps a native deck reached through DeckedJNI. Notes are read and written natively, and main and
 * sb expose the main deck and sideboard as CardSet views. A Deck may own its native object or only
 * view one owned elsewhere, such as the deck returned by CardSorter.getSortDeck; swigCMemOwn tells
 * the two apart.
 */
package com.prilaren.decked;

public class Deck {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected Deck(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Deck obj)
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
      // The flag is cleared before the native free, so a finalize that follows cannot free the
      // deck a second time.
      swigCMemOwn = false;
        DeckedJNI.delete_Deck(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Deck() {
    this(DeckedJNI.new_Deck__SWIG_0(), true);
  }

  public Deck(Deck copy) {
    // Builds a native copy of copy and owns it. The source keeps its own native deck.
    this(DeckedJNI.new_Deck__SWIG_1(Deck.getCPtr(copy), copy), true);
  }

  public String notes() {
    return DeckedJNI.Deck_notes(swigCPtr, this);
  }

  public void setNotes(String s) {
    DeckedJNI.Deck_setNotes(swigCPtr, this, s);
  }

  public CardSet main() {
        // Each call returns a new non-owning CardSet over this deck's main section. Deleting it
        // leaves the deck intact, but the view depends on this Deck's native object staying alive.
        return new CardSet(DeckedJNI.Deck_main__SWIG_0(swigCPtr, this), false);
  }

  public CardSet sb() {
        // Same non-owning pattern as main(), for the sideboard section.
        return new CardSet(DeckedJNI.Deck_sb__SWIG_0(swigCPtr, this), false);
  }

}
