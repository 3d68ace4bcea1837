/*
 * Holds a draft rating with its author and writeup as native fields exposed through get/set pairs.
 * CardDatabase.getCardDraftRec takes one of these by pointer together with an mvid.
 */
package com.prilaren.decked;

public class CardDraftRec {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardDraftRec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardDraftRec obj) {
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
        DeckedJNI.delete_CardDraftRec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRating(int value) {
    // Each setter writes straight into the native record; nothing is stored on the Java side.
    DeckedJNI.CardDraftRec_rating_set(swigCPtr, this, value);
  }

  public int getRating() {
    return DeckedJNI.CardDraftRec_rating_get(swigCPtr, this);
  }

  public void setAuthor(String value) {
    DeckedJNI.CardDraftRec_author_set(swigCPtr, this, value);
  }

  public String getAuthor() {
    return DeckedJNI.CardDraftRec_author_get(swigCPtr, this);
  }

  public void setWriteup(String value) {
    DeckedJNI.CardDraftRec_writeup_set(swigCPtr, this, value);
  }

  public String getWriteup() {
    return DeckedJNI.CardDraftRec_writeup_get(swigCPtr, this);
  }

  public CardDraftRec() {
    // Creates and owns a native record, which delete or finalize frees.
    this(DeckedJNI.new_CardDraftRec(), true);
  }

}
