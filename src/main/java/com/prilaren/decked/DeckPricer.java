/*
 * Wraps a native pricer that starts empty and holds all of its state behind the pointer.
 * setPriceCheapest sets an option, and compile feeds in a deck and card database, optionally with
 * a collection. takeNextPrice and setPrice pass cards and prices in, and fetchCount reads a count
 * from the same instance. Totals come back as int cents, and the get*Cards methods fill a list the
 * caller supplies.
 */
package com.prilaren.decked;

public class DeckPricer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckPricer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckPricer obj) {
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
        DeckedJNI.delete_DeckPricer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DeckPricer() {
    this(DeckedJNI.new_DeckPricer(), true);
  }

  public void setPriceCheapest(boolean c) {
    DeckedJNI.DeckPricer_setPriceCheapest(swigCPtr, this, c);
  }

  public void compile(Deck deck, CardDatabase db) {
    // The Java overloads map to separate native entry points, _SWIG_0 here and _SWIG_1 below,
    // chosen at compile time by argument count.
    DeckedJNI.DeckPricer_compile__SWIG_0(swigCPtr, this, Deck.getCPtr(deck), deck, CardDatabase.getCPtr(db), db);
  }

  public void compile(Deck deck, CardDatabase db, CardCollection coll) {
    // Same as the two-argument form, but the CardCollection pointer is also handed to native code.
    DeckedJNI.DeckPricer_compile__SWIG_1(swigCPtr, this, Deck.getCPtr(deck), deck, CardDatabase.getCPtr(db), db, CardCollection.getCPtr(coll), coll);
  }

  public int fetchCount() {
    return DeckedJNI.DeckPricer_fetchCount(swigCPtr, this);
  }

  public boolean takeNextPrice(Card card) {
    // Returns the native boolean directly; the caller's Card is passed by pointer, so the native
    // side works on that same object.
    return DeckedJNI.DeckPricer_takeNextPrice(swigCPtr, this, Card.getCPtr(card), card);
  }

  public void setPrice(Card card, CardPrice price) {
    DeckedJNI.DeckPricer_setPrice(swigCPtr, this, Card.getCPtr(card), card, CardPrice.getCPtr(price), price);
  }

  public int mainCents() {
    // Amounts are ints, so the main, sideboard and total figures are whole cents with no
    // fractional part.
    return DeckedJNI.DeckPricer_mainCents(swigCPtr, this);
  }

  public int sbCents() {
    return DeckedJNI.DeckPricer_sbCents(swigCPtr, this);
  }

  public int totalCents() {
    return DeckedJNI.DeckPricer_totalCents(swigCPtr, this);
  }

  public void getMainCards(CardList cards) {
    // Writes into the caller's CardList instead of returning a new list; the list must already
    // exist.
    DeckedJNI.DeckPricer_getMainCards(swigCPtr, this, CardList.getCPtr(cards), cards);
  }

  public void getSbCards(CardList cards) {
    DeckedJNI.DeckPricer_getSbCards(swigCPtr, this, CardList.getCPtr(cards), cards);
  }

  public void getAllCards(CardList cards) {
    DeckedJNI.DeckPricer_getAllCards(swigCPtr, this, CardList.getCPtr(cards), cards);
  }

  public CardPrice getPrice(String card_name) {
    // Wraps the native result with ownership true, so each call yields a CardPrice that frees its
    // own native memory on delete.
    return new CardPrice(DeckedJNI.DeckPricer_getPrice(swigCPtr, this, card_name), true);
  }

}
