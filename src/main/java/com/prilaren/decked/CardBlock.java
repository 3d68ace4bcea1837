/*
 * Wraps a native block with a title and an indexed run of expansions, read through
 * getExpansionCount and getExpansion.
 */
package com.prilaren.decked;

public class CardBlock {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardBlock(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardBlock obj) {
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
        DeckedJNI.delete_CardBlock(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getTitle() {
    return DeckedJNI.CardBlock_getTitle(swigCPtr, this);
  }

  public int getExpansionCount() {
    return DeckedJNI.CardBlock_getExpansionCount(swigCPtr, this);
  }

  public CardExpansion getExpansion(int i) {
    // The CardExpansion is built with ownership false, so deleting or collecting it never frees
    // native memory.
    return new CardExpansion(DeckedJNI.CardBlock_getExpansion(swigCPtr, this, i), false);
  }

  public CardBlock() {
    // Unlike the expansions handed out by getExpansion, a block made here owns its native object.
    this(DeckedJNI.new_CardBlock(), true);
  }

}
