/*
 * Wraps a native object whose single mana field is exposed as an opaque int-pointer wrapper.
 * getMana turns a zero address into null and otherwise returns a non-owning wrapper; setMana
 * passes only the pointer's address. An object made with the public constructor owns its native
 * memory.
 */
package com.prilaren.decked;

public class CardProdMana {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardProdMana(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardProdMana obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardProdMana(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMana(SWIGTYPE_p_int value) {
    DeckedJNI.CardProdMana_mana_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  public SWIGTYPE_p_int getMana() {
    long cPtr = DeckedJNI.CardProdMana_mana_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  public CardProdMana() {
    this(DeckedJNI.new_CardProdMana(), true);
  }

}
