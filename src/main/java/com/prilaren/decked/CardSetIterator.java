/*
 * Walks a CardSet's cards through a native iterator, using hasNext and next as the loop. Each Card
 * returned by next is a non-owning wrapper, so calling delete() on it frees nothing. The
 * two-argument constructor takes the native start and end positions of the set's string-to-card
 * map and passes only their addresses.
 */
package com.prilaren.decked;

public class CardSetIterator {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardSetIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSetIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSetIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSetIterator() {
    this(DeckedJNI.new_CardSetIterator__SWIG_0(), true);
  }

  public CardSetIterator(SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator it, SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator end) {
    this(DeckedJNI.new_CardSetIterator__SWIG_1(SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator.getCPtr(it), SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator.getCPtr(end)), true);
  }

  public boolean hasNext() {
    return DeckedJNI.CardSetIterator_hasNext(swigCPtr, this);
  }

  public Card next() {
    return new Card(DeckedJNI.CardSetIterator_next(swigCPtr, this), false);
  }

}
