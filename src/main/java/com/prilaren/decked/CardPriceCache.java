/*
 * Saves and looks up native card prices under a base directory given at construction. savePrice
 * passes a price to the native cache. getPrice looks one up by source and card id, passes the
 * caller's CardPrice by address to be filled, and returns the native boolean result.
 */
package com.prilaren.decked;

public class CardPriceCache {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardPriceCache(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceCache obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceCache(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardPriceCache(String basedir) {
    this(DeckedJNI.new_CardPriceCache(basedir), true);
  }

  public void savePrice(CardPrice price) {
    DeckedJNI.CardPriceCache_savePrice(swigCPtr, this, CardPrice.getCPtr(price), price);
  }

  public boolean getPrice(String source, int mvid, CardPrice price) {
    return DeckedJNI.CardPriceCache_getPrice(swigCPtr, this, source, mvid, CardPrice.getCPtr(price), price);
  }

}
