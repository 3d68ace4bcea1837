/*
 * Wraps an owned category that can be built empty or with an id and title, and hands out its
 * sections by index or id. Sections come back as non-owning wrappers, so deleting them releases
 * nothing, while filter returns a new owned SearchOptionFilter that the caller releases. apply and
 * reset forward the category handle, apply also passing a SearchCardParams handle.
 */
package com.prilaren.decked;

public class SearchOptionCategory {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SearchOptionCategory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchOptionCategory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionCategory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchOptionCategory() {
    this(DeckedJNI.new_SearchOptionCategory__SWIG_0(), true);
  }

  public SearchOptionCategory(String id, String title) {
    this(DeckedJNI.new_SearchOptionCategory__SWIG_1(id, title), true);
  }

  public String getTitle() {
    return DeckedJNI.SearchOptionCategory_getTitle(swigCPtr, this);
  }

  public String getId() {
    return DeckedJNI.SearchOptionCategory_getId(swigCPtr, this);
  }

  public int getSectionCount() {
    return DeckedJNI.SearchOptionCategory_getSectionCount(swigCPtr, this);
  }

  public SearchOptionSection getSection(int idx) {
    // No zero check here: if DeckedJNI returns 0, the caller gets a wrapper holding 0 rather than
    // null, unlike SearchOptionFilter.getRow.
    return new SearchOptionSection(DeckedJNI.SearchOptionCategory_getSection(swigCPtr, this, idx), false);
  }

  public SearchOptionSection getSectionById(String id) {
    return new SearchOptionSection(DeckedJNI.SearchOptionCategory_getSectionById(swigCPtr, this, id), false);
  }

  public void apply(SearchCardParams params) {
    DeckedJNI.SearchOptionCategory_apply(swigCPtr, this, SearchCardParams.getCPtr(params), params);
  }

  public void reset() {
    DeckedJNI.SearchOptionCategory_reset(swigCPtr, this);
  }

  public String joinText(String rowjoin, String sectjoin) {
    return DeckedJNI.SearchOptionCategory_joinText(swigCPtr, this, rowjoin, sectjoin);
  }

  public SearchOptionFilter filter(String searchStr) {
    // Marked owned, so this filter's object is released by its own delete or finalize.
    return new SearchOptionFilter(DeckedJNI.SearchOptionCategory_filter(swigCPtr, this, searchStr), true);
  }

}
