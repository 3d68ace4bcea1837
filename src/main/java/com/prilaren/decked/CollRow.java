/*
 * Wraps a native collection row made of a title, a param and a value. It can be copied, turned
 * into a string and back, and applied to search parameters for a collection. The static getList
 * and getSetList return owning CollRowList wrappers, so each list's native memory is released when
 * that Java object is deleted or finalized.
 */
package com.prilaren.decked;

public class CollRow {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CollRow(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollRow obj)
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
        DeckedJNI.delete_CollRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CollRow() {
    this(DeckedJNI.new_CollRow__SWIG_0(), true);
  }

  public CollRow(CollRow o) {
    // Copy constructor: copies o on the native side and owns the copy, leaving o's ownership
    // unchanged.
    this(DeckedJNI.new_CollRow__SWIG_1(CollRow.getCPtr(o), o), true);
  }

  public CollRow(String title, String param, String value) {
    // Creates a native row from the three strings and takes ownership of it.
    this(DeckedJNI.new_CollRow__SWIG_2(title, param, value), true);
  }

  public String serialize() {
    return DeckedJNI.CollRow_serialize(swigCPtr, this);
  }

  public static CollRow deserialize(String inp) {
    // The parsed row is owned by the returned wrapper, so the caller's delete frees it.
    return new CollRow(DeckedJNI.CollRow_deserialize(inp), true);
  }

  public String getTitle() {
    return DeckedJNI.CollRow_getTitle(swigCPtr, this);
  }

  public String getParam() {
    return DeckedJNI.CollRow_getParam(swigCPtr, this);
  }

  public String getValue() {
    return DeckedJNI.CollRow_getValue(swigCPtr, this);
  }

  public void apply(SearchCardParams param, CardCollection coll) {
    // Passes the search params and the collection beside their addresses so both stay reachable
    // during the native call.
    DeckedJNI.CollRow_apply(swigCPtr, this, SearchCardParams.getCPtr(param), param, CardCollection.getCPtr(coll), coll);
  }

  public static CollRowList getList(String listid) {
    return new CollRowList(DeckedJNI.CollRow_getList(listid), true);
  }

  public static CollRowList getSetList(CardCollection coll, CardDatabase db, CardExpansionList setlist) {
    // Three native inputs are passed, each with its Java object. The resulting list is owned by
    // the caller.
    return new CollRowList(DeckedJNI.CollRow_getSetList(CardCollection.getCPtr(coll), coll, CardDatabase.getCPtr(db), db, CardExpansionList.getCPtr(setlist), setlist), true);
  }

}
