/*
 * Wraps a native card list held by its address, passing that address and this wrapper to DeckedJNI
 * for every call. A list starts empty or as a copy of another. It can then be filled by single
 * card, by card at a position, or by appending a whole list, and can be counted, sorted, shuffled
 * or read by position. delete() frees the native list at most once, and only when this wrapper
 * owns it. The finalizer calls delete() as a fallback.
 */
package com.prilaren.decked;

public class CardList {
  /**
   * Native address of the list; set to zero once delete() has run.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardList obj) {
    // A null list is passed to native code as address zero.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Because delete() is synchronized and clears the owning flag before freeing, a second call,
   * such as the one from the finalizer, frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardList() {
    this(DeckedJNI.new_CardList__SWIG_0(), true);
  }

  public CardList(CardList cl) {
    this(DeckedJNI.new_CardList__SWIG_1(CardList.getCPtr(cl), cl), true);
  }

  public String name() {
    return DeckedJNI.CardList_name(swigCPtr, this);
  }

  public void setName(String name) {
    DeckedJNI.CardList_setName(swigCPtr, this, name);
  }

  public void copy(CardList cl) {
    DeckedJNI.CardList_copy(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public void addCard(Card card) {
    DeckedJNI.CardList_addCard(swigCPtr, this, Card.getCPtr(card), card);
  }

  public void addCardAt(Card card, int idx) {
    DeckedJNI.CardList_addCardAt(swigCPtr, this, Card.getCPtr(card), card, idx);
  }

  public void addList(CardList l) {
    DeckedJNI.CardList_addList(swigCPtr, this, CardList.getCPtr(l), l);
  }

  public void removeAt(int idx) {
    DeckedJNI.CardList_removeAt(swigCPtr, this, idx);
  }

  public void removeAll() {
    DeckedJNI.CardList_removeAll(swigCPtr, this);
  }

  public int count() {
    return DeckedJNI.CardList_count(swigCPtr, this);
  }

  public int qty() {
    return DeckedJNI.CardList_qty(swigCPtr, this);
  }

  public Card card(int pos) {
    // The returned card does not own its native object, so calling delete() on it frees nothing.
    return new Card(DeckedJNI.CardList_card(swigCPtr, this, pos), false);
  }

  public int idxOfMvid(int mvid) {
    return DeckedJNI.CardList_idxOfMvid(swigCPtr, this, mvid);
  }

  public void standardSort() {
    DeckedJNI.CardList_standardSort(swigCPtr, this);
  }

  public void sortByName() {
    DeckedJNI.CardList_sortByName(swigCPtr, this);
  }

  public void shuffle() {
    DeckedJNI.CardList_shuffle(swigCPtr, this);
  }

}
