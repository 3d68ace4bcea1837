/*
 * Wraps a native deck loader that is bound at construction to a Deck and a CardDatabase. loadDec
 * and loadMwDec hand raw text to the native side, which holds all loader state. Afterwards,
 * warningsCount and warnings read back what that native loader reports.
 */
package com.prilaren.decked;

public class DeckLoader {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckLoader obj) {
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
        DeckedJNI.delete_DeckLoader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DeckLoader(Deck deck, CardDatabase db) {
    // Both objects go in with their pointers; true gives this wrapper ownership of the new native
    // loader.
    this(DeckedJNI.new_DeckLoader(Deck.getCPtr(deck), deck, CardDatabase.getCPtr(db), db), true);
  }

  public void loadDec(String data) {
    DeckedJNI.DeckLoader_loadDec(swigCPtr, this, data);
  }

  public void loadMwDec(String data) {
    DeckedJNI.DeckLoader_loadMwDec(swigCPtr, this, data);
  }

  public int warningsCount() {
    // The count comes straight from native code; Java keeps no copy of the warnings.
    return DeckedJNI.DeckLoader_warningsCount(swigCPtr, this);
  }

  public String warnings() {
    return DeckedJNI.DeckLoader_warnings(swigCPtr, this);
  }

}
