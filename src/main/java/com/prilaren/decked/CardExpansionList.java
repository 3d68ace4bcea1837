/*
 * Wraps a native list that takes a document string through parseSetList. It then exposes blocks of
 * expansions by index, and single expansions or their titles by id.
 */
package com.prilaren.decked;

public class CardExpansionList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardExpansionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardExpansionList obj) {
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
        DeckedJNI.delete_CardExpansionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void parseSetList(String doc) {
    DeckedJNI.CardExpansionList_parseSetList(swigCPtr, this, doc);
  }

  public int getBlockCount() {
    return DeckedJNI.CardExpansionList_getBlockCount(swigCPtr, this);
  }

  public CardBlock getBlock(int i) {
    // Both getBlock and getExpansionById wrap the native result with ownership false, so deleting
    // those wrappers leaves the native data in place.
    return new CardBlock(DeckedJNI.CardExpansionList_getBlock(swigCPtr, this, i), false);
  }

  public CardExpansion getExpansionById(String id) {
    return new CardExpansion(DeckedJNI.CardExpansionList_getExpansionById(swigCPtr, this, id), false);
  }

  public String getExpansionTitle(String id) {
    // Returns just the title for an id without creating a CardExpansion wrapper.
    return DeckedJNI.CardExpansionList_getExpansionTitle(swigCPtr, this, id);
  }

  public CardExpansionList() {
    this(DeckedJNI.new_CardExpansionList(), true);
  }

}
