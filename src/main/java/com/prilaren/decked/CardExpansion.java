/*
 * Wraps a native expansion that exposes its title and id. Instances from CardBlock.getExpansion or
 * CardExpansionList.getExpansionById do not own their memory, while the public constructor makes
 * an owned one.
 */
package com.prilaren.decked;

public class CardExpansion {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardExpansion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardExpansion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only when owned, then zeroes the pointer so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardExpansion(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardExpansion() {
    this(DeckedJNI.new_CardExpansion(), true);
  }

  public String getTitle() {
    return DeckedJNI.CardExpansion_getTitle(swigCPtr, this);
  }

  public String getId() {
    return DeckedJNI.CardExpansion_getId(swigCPtr, this);
  }

}
