/*
 * Owns a native collection of price sources and properties. Callers read sourceCount and fetch
 * sources by index from zero, or by id. Properties are loaded from a string and read back one at a
 * time by name.
 */
package com.prilaren.decked;

public class CardPriceSourceManager {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardPriceSourceManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceSourceManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceSourceManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardPriceSourceManager() {
    this(DeckedJNI.new_CardPriceSourceManager(), true);
  }

  public int sourceCount() {
    return DeckedJNI.CardPriceSourceManager_sourceCount(swigCPtr, this);
  }

  public CardPriceSource getSource(int i) {
    // The index goes straight to native code with no range check here, and the returned source
    // wrapper does not own its native object.
    return new CardPriceSource(DeckedJNI.CardPriceSourceManager_getSource(swigCPtr, this, i), false);
  }

  public void loadProps(String src) {
    DeckedJNI.CardPriceSourceManager_loadProps(swigCPtr, this, src);
  }

  public String getProp(String prop) {
    return DeckedJNI.CardPriceSourceManager_getProp(swigCPtr, this, prop);
  }

  public CardPriceSource getSourceById(String name) {
    // Unlike CardPrice's getters, this method does not turn a zero address into null; it always
    // wraps the address it receives.
    return new CardPriceSource(DeckedJNI.CardPriceSourceManager_getSourceById(swigCPtr, this, name), false);
  }

}
