/*
 * Drives a native collection pricer through DeckedJNI. compile takes a database and a collection;
 * takeNextPrice and setPrice pass cards and prices to the same native object. Results are read
 * back as named sections of CollPricerRow entries, with an unpriced-card list alongside. All calls
 * go through swigCPtr, so state is shared on the native side.
 */
package com.prilaren.decked;

public class CollPricer {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CollPricer(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricer obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollPricer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchCardResults getUnpricedCards() {
    // Non-owning wrapper: freeing it leaves the pricer's native results in place.
    return new SearchCardResults(DeckedJNI.CollPricer_getUnpricedCards(swigCPtr, this), false);
  }

  public void compile(CardDatabase db, CardCollection coll) {
    DeckedJNI.CollPricer_compile(swigCPtr, this, CardDatabase.getCPtr(db), db, CardCollection.getCPtr(coll), coll);
  }

  public boolean takeNextPrice(CardDatabase db, Card dest) {
    // Passes the database and the destination Card with their addresses and returns the native
    // boolean unchanged.
    return DeckedJNI.CollPricer_takeNextPrice(swigCPtr, this, CardDatabase.getCPtr(db), db, Card.getCPtr(dest), dest);
  }

  public void setPrice(Card card, CardPrice price) {
    DeckedJNI.CollPricer_setPrice(swigCPtr, this, Card.getCPtr(card), card, CardPrice.getCPtr(price), price);
  }

  public int getNumSections() {
    return DeckedJNI.CollPricer_getNumSections(swigCPtr, this);
  }

  public String getSectionName(int idx) {
    return DeckedJNI.CollPricer_getSectionName(swigCPtr, this, idx);
  }

  public int getSectionRowCount(int idx) {
    return DeckedJNI.CollPricer_getSectionRowCount(swigCPtr, this, idx);
  }

  public int GetSectionIndexByName(String name) {
    // Looks a section up by name on the native side and returns its int index.
    return DeckedJNI.CollPricer_GetSectionIndexByName(swigCPtr, this, name);
  }

  public CollPricerRow getSectionRow(int sect, int row) {
    // Each call builds a new non-owning CollPricerRow over the native row at (sect, row). Deleting
    // it never frees the pricer's data.
    return new CollPricerRow(DeckedJNI.CollPricer_getSectionRow(swigCPtr, this, sect, row), false);
  }

  public boolean isUnpricedRow(int sect, int row) {
    return DeckedJNI.CollPricer_isUnpricedRow(swigCPtr, this, sect, row);
  }

  public CollPricer() {
    this(DeckedJNI.new_CollPricer(), true);
  }

}
