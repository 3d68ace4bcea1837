/*
 * Wraps an owned filter whose rows are added through addRow and read back by count and index.
 */
package com.prilaren.decked;

public class SearchOptionFilter {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchOptionFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchOptionFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void addRow(SearchOptionRow row) {
    // The row goes as handle plus object; a null row arrives as handle 0.
    DeckedJNI.SearchOptionFilter_addRow(swigCPtr, this, SearchOptionRow.getCPtr(row), row);
  }

  public int getRowCount() {
    return DeckedJNI.SearchOptionFilter_getRowCount(swigCPtr, this);
  }

  public SearchOptionRow getRow(int idx) {
    // A 0 handle becomes null here, and any other result is a non-owning wrapper, so deleting it
    // releases nothing.
    long cPtr = DeckedJNI.SearchOptionFilter_getRow(swigCPtr, this, idx);
    return (cPtr == 0) ? null : new SearchOptionRow(cPtr, false);
  }

  public SearchOptionFilter() {
    this(DeckedJNI.new_SearchOptionFilter(), true);
  }

}
