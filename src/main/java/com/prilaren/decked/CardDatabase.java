/*
 * Wraps a native card database connection that lookups, searches and collection updates go
 * through. It is opened by file name with open or openReadWrite, or from an existing sqlite3
 * handle with openPtr. Single-card lookups fill a caller-supplied Card and return a boolean.
 * Searches fill a SearchCardResults. attachColl hands out an int id of the kind detachColl and
 * setCollQty take. beginTransaction and commitTransaction are separate calls with nothing in Java
 * pairing them.
 */
package com.prilaren.decked;

public class CardDatabase {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardDatabase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardDatabase obj) {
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
        DeckedJNI.delete_CardDatabase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardDatabase() {
    this(DeckedJNI.new_CardDatabase(), true);
  }

  public boolean open(String filename) {
    return DeckedJNI.CardDatabase_open(swigCPtr, this, filename);
  }

  public boolean openReadWrite(String filename) {
    return DeckedJNI.CardDatabase_openReadWrite(swigCPtr, this, filename);
  }

  public void openPtr(SWIGTYPE_p_sqlite3 db) {
    // Sends a raw sqlite3 handle by pointer; a null db becomes 0.
    DeckedJNI.CardDatabase_openPtr(swigCPtr, this, SWIGTYPE_p_sqlite3.getCPtr(db));
  }

  public boolean findCard(int mvid, Card res) {
    // The boolean is the only success signal; res is passed by pointer for native code to fill.
    return DeckedJNI.CardDatabase_findCard(swigCPtr, this, mvid, Card.getCPtr(res), res);
  }

  public void findAllByName(String name, SearchCardResults res) {
    DeckedJNI.CardDatabase_findAllByName(swigCPtr, this, name, SearchCardResults.getCPtr(res), res);
  }

  public boolean findCardByName(String name, Card res) {
    // Like findCard, but keyed by name; findCardByNameAndSet narrows this further with a set
    // string.
    return DeckedJNI.CardDatabase_findCardByName(swigCPtr, this, name, Card.getCPtr(res), res);
  }

  public boolean findCardByNameAndSet(String name, String set, Card res) {
    return DeckedJNI.CardDatabase_findCardByNameAndSet(swigCPtr, this, name, set, Card.getCPtr(res), res);
  }

  public void searchCards(SearchCardParams params, SearchCardResults results) {
    DeckedJNI.CardDatabase_searchCards(swigCPtr, this, SearchCardParams.getCPtr(params), params, SearchCardResults.getCPtr(results), results);
  }

  public boolean loadCardProdMana(int mvid, CardProdMana mana) {
    return DeckedJNI.CardDatabase_loadCardProdMana(swigCPtr, this, mvid, CardProdMana.getCPtr(mana), mana);
  }

  public SWIGTYPE_p_void dbptr() {
    long cPtr = DeckedJNI.CardDatabase_dbptr(swigCPtr, this);
    // A native null becomes Java null. Any other pointer is wrapped without ownership, so the
    // wrapper never frees the underlying database handle.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public int attachColl() {
    // Returns an int id; detachColl and setCollQty each take an int collid.
    return DeckedJNI.CardDatabase_attachColl(swigCPtr, this);
  }

  public void detachColl(int collid) {
    DeckedJNI.CardDatabase_detachColl(swigCPtr, this, collid);
  }

  public void setCollQty(int collid, int mvid, int qty) {
    DeckedJNI.CardDatabase_setCollQty(swigCPtr, this, collid, mvid, qty);
  }

  public void beginTransaction() {
    DeckedJNI.CardDatabase_beginTransaction(swigCPtr, this);
  }

  public void commitTransaction() {
    DeckedJNI.CardDatabase_commitTransaction(swigCPtr, this);
  }

  public boolean getCardDraftRec(int mvid, CardDraftRec rec) {
    return DeckedJNI.CardDatabase_getCardDraftRec(swigCPtr, this, mvid, CardDraftRec.getCPtr(rec), rec);
  }

}
