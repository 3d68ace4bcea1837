/*
 * Keeps a collection of cards in native memory, looked up by mvid, with regular and foil
 * quantities and notes per entry. The quantity and note setters take the CardDatabase as well as
 * the mvid. synchronize, totalQtyForName, computeMissing and addDeck also work against a database.
 * serialize, serializeLegacy and deserialize move the collection to and from a String. Per-card
 * data is read through item, which returns a non-owning CardCollectionItem.
 */
package com.prilaren.decked;

public class CardCollection {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the pointer even for a non-owning wrapper, so later calls pass 0 to DeckedJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardCollection() {
    this(DeckedJNI.new_CardCollection(), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.CardCollection_isEmpty(swigCPtr, this);
  }

  public void synchronize(CardDatabase db) {
    DeckedJNI.CardCollection_synchronize(swigCPtr, this, CardDatabase.getCPtr(db), db);
  }

  public String serialize() {
    return DeckedJNI.CardCollection_serialize(swigCPtr, this);
  }

  public String serializeLegacy() {
    return DeckedJNI.CardCollection_serializeLegacy(swigCPtr, this);
  }

  public void deserialize(String src) {
    DeckedJNI.CardCollection_deserialize(swigCPtr, this, src);
  }

  public CardCollectionItem item(int mvid) {
    // Ownership false: the returned wrapper never frees the native item, whatever happens to it in
    // Java.
    return new CardCollectionItem(DeckedJNI.CardCollection_item(swigCPtr, this, mvid), false);
  }

  public void setRegularQty(CardDatabase db, int mvid, int qty) {
    DeckedJNI.CardCollection_setRegularQty(swigCPtr, this, CardDatabase.getCPtr(db), db, mvid, qty);
  }

  public void setFoilQty(CardDatabase db, int mvid, int qty) {
    DeckedJNI.CardCollection_setFoilQty(swigCPtr, this, CardDatabase.getCPtr(db), db, mvid, qty);
  }

  public void setNotes(CardDatabase db, int mvid, String s) {
    DeckedJNI.CardCollection_setNotes(swigCPtr, this, CardDatabase.getCPtr(db), db, mvid, s);
  }

  public int getDbCollId() {
    return DeckedJNI.CardCollection_getDbCollId(swigCPtr, this);
  }

  public void getAllMvids(SWIGTYPE_p_vectorT_int_t dest) {
    // Fills a caller-supplied native int vector, passed by pointer only, instead of returning a
    // Java list.
    DeckedJNI.CardCollection_getAllMvids(swigCPtr, this, SWIGTYPE_p_vectorT_int_t.getCPtr(dest));
  }

  public int totalQtyForName(CardDatabase db, String cardname) {
    return DeckedJNI.CardCollection_totalQtyForName(swigCPtr, this, CardDatabase.getCPtr(db), db, cardname);
  }

  public void computeMissing(CardDatabase db, Deck original, Deck missing, Deck remaining) {
    // The database and all three decks go to a single native call by pointer, with any null deck
    // sent as 0.
    DeckedJNI.CardCollection_computeMissing(swigCPtr, this, CardDatabase.getCPtr(db), db, Deck.getCPtr(original), original, Deck.getCPtr(missing), missing, Deck.getCPtr(remaining), remaining);
  }

  public String exportToCsv(CardPriceCache priceCache, String priceSource) {
    // The CSV is produced natively and returned as a String; a null priceCache is passed as
    // pointer 0.
    return DeckedJNI.CardCollection_exportToCsv(swigCPtr, this, CardPriceCache.getCPtr(priceCache), priceCache, priceSource);
  }

  public void addDeck(CardDatabase db, Deck deck) {
    DeckedJNI.CardCollection_addDeck(swigCPtr, this, CardDatabase.getCPtr(db), db, Deck.getCPtr(deck), deck);
  }

}
