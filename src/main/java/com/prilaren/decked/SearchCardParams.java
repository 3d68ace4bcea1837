/*
 * Wraps a handle that limit, text, expansion, collection, sort and page calls configure, each
 * forwarding the handle plus this wrapper to DeckedJNI. The public constructor creates an owned
 * object; delete or finalize releases it once, after which the handle is 0. The option category,
 * section and row wrappers read it through getCPtr in their apply methods.
 */
package com.prilaren.decked;

public class SearchCardParams {
  /**
   * True when delete must release the object; cleared before the release so no later call repeats
   * it.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchCardParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchCardParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection release an owned object the caller never deleted; delete's checks make
   * this a no-op after an explicit delete.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer and a caller cannot both pass the checks and release the object
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchCardParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchCardParams() {
    this(DeckedJNI.new_SearchCardParams(), true);
  }

  public String serialize() {
    // Passing this as well as the handle keeps the wrapper reachable for the call, so finalize
    // cannot free the object midway.
    return DeckedJNI.SearchCardParams_serialize(swigCPtr, this);
  }

  public void deserialize(String input) {
    DeckedJNI.SearchCardParams_deserialize(swigCPtr, this, input);
  }

  public void setLimit(int alimit) {
    DeckedJNI.SearchCardParams_setLimit(swigCPtr, this, alimit);
  }

  public void setFetchName(boolean v) {
    DeckedJNI.SearchCardParams_setFetchName(swigCPtr, this, v);
  }

  public void setWhereClause(String s) {
    DeckedJNI.SearchCardParams_setWhereClause(swigCPtr, this, s);
  }

  public void addSearch(String setname, String v) {
    DeckedJNI.SearchCardParams_addSearch(swigCPtr, this, setname, v);
  }

  public boolean isSearchSet(String setname, String v) {
    return DeckedJNI.SearchCardParams_isSearchSet(swigCPtr, this, setname, v);
  }

  public void setExpansion(String exp) {
    DeckedJNI.SearchCardParams_setExpansion(swigCPtr, this, exp);
  }

  public void sortByCmc() {
    DeckedJNI.SearchCardParams_sortByCmc(swigCPtr, this);
  }

  public void sortByColor() {
    DeckedJNI.SearchCardParams_sortByColor(swigCPtr, this);
  }

  public void sortByName() {
    DeckedJNI.SearchCardParams_sortByName(swigCPtr, this);
  }

  public void setUnique(boolean v) {
    DeckedJNI.SearchCardParams_setUnique(swigCPtr, this, v);
  }

  public void setSearchName(String s) {
    DeckedJNI.SearchCardParams_setSearchName(swigCPtr, this, s);
  }

  public void setSearchText(String s) {
    DeckedJNI.SearchCardParams_setSearchText(swigCPtr, this, s);
  }

  public void searchCollNa() {
    DeckedJNI.SearchCardParams_searchCollNa(swigCPtr, this);
  }

  public void searchCollQty(int collid) {
    DeckedJNI.SearchCardParams_searchCollQty(swigCPtr, this, collid);
  }

  public void searchCollNoQty(int collid) {
    DeckedJNI.SearchCardParams_searchCollNoQty(swigCPtr, this, collid);
  }

  public void sumCollQty() {
    DeckedJNI.SearchCardParams_sumCollQty(swigCPtr, this);
  }

  public void searchCollSets() {
    DeckedJNI.SearchCardParams_searchCollSets(swigCPtr, this);
  }

  public int getPage() {
    return DeckedJNI.SearchCardParams_getPage(swigCPtr, this);
  }

  public void setPage(int page) {
    DeckedJNI.SearchCardParams_setPage(swigCPtr, this, page);
  }

}
