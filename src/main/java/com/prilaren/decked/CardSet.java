/*
 * Keeps a native collection of cards with quantities, looked up by name. Cards can be added one at
 * a time with a quantity, copied from another set, or taken from a list. They are removed by name
 * with an amount to subtract. The set can report the quantity for a name or the total quantity,
 * fill a caller's CardList, or hand out an owning CardSetIterator.
 */
package com.prilaren.decked;

public class CardSet {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSet() {
    this(DeckedJNI.new_CardSet__SWIG_0(), true);
  }

  public CardSet(CardSet copy) {
    this(DeckedJNI.new_CardSet__SWIG_1(CardSet.getCPtr(copy), copy), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.CardSet_isEmpty(swigCPtr, this);
  }

  public boolean addCard(Card card, int qty) {
    // The boolean returned by adding a card is the native result.
    return DeckedJNI.CardSet_addCard(swigCPtr, this, Card.getCPtr(card), card, qty);
  }

  public void addAll(CardSet cs) {
    DeckedJNI.CardSet_addAll(swigCPtr, this, CardSet.getCPtr(cs), cs);
  }

  public void addList(CardList l) {
    DeckedJNI.CardSet_addList(swigCPtr, this, CardList.getCPtr(l), l);
  }

  public void removeCard(String name, int subtract) {
    DeckedJNI.CardSet_removeCard(swigCPtr, this, name, subtract);
  }

  public int cardQty(String name) {
    return DeckedJNI.CardSet_cardQty(swigCPtr, this, name);
  }

  public void getCards(CardList dest) {
    // The caller supplies the destination list, and the cards are written into it rather than
    // returned.
    DeckedJNI.CardSet_getCards(swigCPtr, this, CardList.getCPtr(dest), dest);
  }

  public int totalQty() {
    return DeckedJNI.CardSet_totalQty(swigCPtr, this);
  }

  public void removeAll() {
    DeckedJNI.CardSet_removeAll(swigCPtr, this);
  }

  public CardSetIterator iterator() {
    // Each call creates a new iterator that owns its native object; it is freed by delete() or,
    // failing that, by the finalizer.
    return new CardSetIterator(DeckedJNI.CardSet_iterator(swigCPtr, this), true);
  }

}
