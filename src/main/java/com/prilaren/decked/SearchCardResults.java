/*
 * Wraps an owned result object: ids go in through addMvid and strings through addString, and both
 * are read back by index alongside count, sum and paging queries. getCard takes a CardDatabase, a
 * position and a caller-supplied Card and returns a boolean. Like the other owned wrappers, it is
 * released once by delete or finalize.
 */
package com.prilaren.decked;

public class SearchCardResults {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchCardResults(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchCardResults obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the handle even when not owned makes every later delete a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchCardResults(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchCardResults() {
    this(DeckedJNI.new_SearchCardResults(), true);
  }

  public void addMvid(int mvid) {
    DeckedJNI.SearchCardResults_addMvid(swigCPtr, this, mvid);
  }

  public int getMvid(int i) {
    return DeckedJNI.SearchCardResults_getMvid(swigCPtr, this, i);
  }

  public int sum() {
    return DeckedJNI.SearchCardResults_sum(swigCPtr, this);
  }

  public int count() {
    return DeckedJNI.SearchCardResults_count(swigCPtr, this);
  }

  public boolean getCard(CardDatabase db, int pos, Card card) {
    // Both db and card go as handle plus object; a null for either reaches DeckedJNI as handle 0
    // through getCPtr.
    return DeckedJNI.SearchCardResults_getCard(swigCPtr, this, CardDatabase.getCPtr(db), db, pos, Card.getCPtr(card), card);
  }

  public boolean hasNextPage() {
    return DeckedJNI.SearchCardResults_hasNextPage(swigCPtr, this);
  }

  public boolean hasPrevPage() {
    return DeckedJNI.SearchCardResults_hasPrevPage(swigCPtr, this);
  }

  public String getCardName(int pos) {
    return DeckedJNI.SearchCardResults_getCardName(swigCPtr, this, pos);
  }

  public int stringCount() {
    return DeckedJNI.SearchCardResults_stringCount(swigCPtr, this);
  }

  public void addString(String s) {
    DeckedJNI.SearchCardResults_addString(swigCPtr, this, s);
  }

  public String getString(int pos) {
    return DeckedJNI.SearchCardResults_getString(swigCPtr, this, pos);
  }

}
