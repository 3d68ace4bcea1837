/*
 * Exposes one collection entry's regular quantity, foil quantity and notes as get/set pairs over
 * native fields. isEmpty and totalQty are computed natively. Items from CardCollection.item do not
 * own their memory, while the public constructor creates an owned, standalone item.
 */
package com.prilaren.decked;

public class CardCollectionItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardCollectionItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardCollectionItem obj) {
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
        DeckedJNI.delete_CardCollectionItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRegularQty(int value) {
    // Writes straight into the native field; there is no Java-side copy to keep in step.
    DeckedJNI.CardCollectionItem_regularQty_set(swigCPtr, this, value);
  }

  public int getRegularQty() {
    return DeckedJNI.CardCollectionItem_regularQty_get(swigCPtr, this);
  }

  public void setFoilQty(int value) {
    DeckedJNI.CardCollectionItem_foilQty_set(swigCPtr, this, value);
  }

  public int getFoilQty() {
    return DeckedJNI.CardCollectionItem_foilQty_get(swigCPtr, this);
  }

  public void setNotes(String value) {
    DeckedJNI.CardCollectionItem_notes_set(swigCPtr, this, value);
  }

  public String getNotes() {
    return DeckedJNI.CardCollectionItem_notes_get(swigCPtr, this);
  }

  public CardCollectionItem() {
    this(DeckedJNI.new_CardCollectionItem(), true);
  }

  public boolean isEmpty() {
    // Evaluated natively on each call from the current fields.
    return DeckedJNI.CardCollectionItem_isEmpty(swigCPtr, this);
  }

  public int totalQty() {
    // Derived natively on every call; no Java field caches it, so it follows the latest
    // setRegularQty or setFoilQty.
    return DeckedJNI.CardCollectionItem_totalQty(swigCPtr, this);
  }

}
