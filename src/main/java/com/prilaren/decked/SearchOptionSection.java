/*
 * Wraps a section that can be built empty or with an id and title and hands out its rows by index
 * or id as non-owning SearchOptionRow wrappers. apply and reset forward the section handle, apply
 * together with a SearchCardParams handle, mirroring the category methods.
 */
package com.prilaren.decked;

public class SearchOptionSection {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchOptionSection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchOptionSection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the release call means a repeat delete, or a later finalize, skips
   * it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionSection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchOptionSection() {
    this(DeckedJNI.new_SearchOptionSection__SWIG_0(), true);
  }

  public SearchOptionSection(String id, String title) {
    this(DeckedJNI.new_SearchOptionSection__SWIG_1(id, title), true);
  }

  public String getId() {
    return DeckedJNI.SearchOptionSection_getId(swigCPtr, this);
  }

  public String getTitle() {
    return DeckedJNI.SearchOptionSection_getTitle(swigCPtr, this);
  }

  public int getRowCount() {
    return DeckedJNI.SearchOptionSection_getRowCount(swigCPtr, this);
  }

  public SearchOptionRow getRow(int idx) {
    // The result is wrapped without a zero check, so a 0 from DeckedJNI yields a row wrapper
    // holding 0, not null.
    return new SearchOptionRow(DeckedJNI.SearchOptionSection_getRow(swigCPtr, this, idx), false);
  }

  public SearchOptionRow getRowById(String id) {
    return new SearchOptionRow(DeckedJNI.SearchOptionSection_getRowById(swigCPtr, this, id), false);
  }

  public void apply(SearchCardParams params) {
    DeckedJNI.SearchOptionSection_apply(swigCPtr, this, SearchCardParams.getCPtr(params), params);
  }

  public void reset() {
    DeckedJNI.SearchOptionSection_reset(swigCPtr, this);
  }

}
