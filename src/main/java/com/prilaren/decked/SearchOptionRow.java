/*
 * Wraps an option row built from an id and param, or from id, title, param and value, with getters
 * for those strings, a checked flag, and apply, which forwards the row and a SearchCardParams
 * handle to DeckedJNI. Rows handed out by SearchOptionSection and SearchOptionFilter are
 * non-owning, while rows built with the public constructors are owned and released by delete or
 * finalize.
 */
package com.prilaren.decked;

public class SearchOptionRow {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchOptionRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchOptionRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchOptionRow(String id, String param) {
    this(DeckedJNI.new_SearchOptionRow__SWIG_0(id, param), true);
  }

  public SearchOptionRow(String id, String title, String param, String value) {
    this(DeckedJNI.new_SearchOptionRow__SWIG_1(id, title, param, value), true);
  }

  public String getTitle() {
    return DeckedJNI.SearchOptionRow_getTitle(swigCPtr, this);
  }

  public String getId() {
    return DeckedJNI.SearchOptionRow_getId(swigCPtr, this);
  }

  public String getParam() {
    return DeckedJNI.SearchOptionRow_getParam(swigCPtr, this);
  }

  public String getValue() {
    return DeckedJNI.SearchOptionRow_getValue(swigCPtr, this);
  }

  public boolean isChecked() {
    return DeckedJNI.SearchOptionRow_isChecked(swigCPtr, this);
  }

  public void setChecked(boolean b) {
    DeckedJNI.SearchOptionRow_setChecked(swigCPtr, this, b);
  }

  public void apply(SearchCardParams params) {
    // A null params reaches DeckedJNI as handle 0 through getCPtr.
    DeckedJNI.SearchOptionRow_apply(swigCPtr, this, SearchCardParams.getCPtr(params), params);
  }

}
