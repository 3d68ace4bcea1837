/*
 * Holds one price in a native object: an amount in cents, a quantity and a link string, each
 * reached through a getter/setter pair. CardPrice holds two of these, regular and foil, and its
 * getters return non-owning wrappers. Objects built here with the public constructor own their
 * native object and free it in delete().
 */
package com.prilaren.decked;

public class CardSinglePrice {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardSinglePrice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSinglePrice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSinglePrice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSinglePrice() {
    this(DeckedJNI.new_CardSinglePrice(), true);
  }

  public void setCents(int value) {
    DeckedJNI.CardSinglePrice_cents_set(swigCPtr, this, value);
  }

  public int getCents() {
    return DeckedJNI.CardSinglePrice_cents_get(swigCPtr, this);
  }

  public void setQty(int value) {
    DeckedJNI.CardSinglePrice_qty_set(swigCPtr, this, value);
  }

  public int getQty() {
    return DeckedJNI.CardSinglePrice_qty_get(swigCPtr, this);
  }

  public void setLink(String value) {
    DeckedJNI.CardSinglePrice_link_set(swigCPtr, this, value);
  }

  public String getLink() {
    return DeckedJNI.CardSinglePrice_link_get(swigCPtr, this);
  }

}
