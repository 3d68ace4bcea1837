/*
 * Java wrapper around a native search-options object reached through DeckedJNI: each method passes
 * the stored native pointer and this object, and the native side does the work. The wrapper frees
 * native memory only when swigCMemOwn is set, and delete() does so at most once, then zeroes the
 * pointer so later delete or finalize calls do nothing.
 */
package com.prilaren.decked;

public class SearchOptions {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SearchOptions(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchOptions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override 
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptions(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchOptions() {
    this(DeckedJNI.new_SearchOptions(), true);
  }

  public void setExpansionList(CardExpansionList list) {  DeckedJNI.SearchOptions_setExpansionList(swigCPtr, this, CardExpansionList.getCPtr(list), list);  }

  public void init() {  DeckedJNI.SearchOptions_init(swigCPtr, this);  }

  public SearchOptionCategory getCategory(String catid) {
    // The category wrapper is created with ownership false, so deleting or finalizing it never
    // frees the native category.
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getCategory(swigCPtr, this, catid), false);  
  }

  public String getCategoryText(String catid) {  return DeckedJNI.SearchOptions_getCategoryText(swigCPtr, this, catid);  }

  public void apply(SearchCardParams params) {  DeckedJNI.SearchOptions_apply(swigCPtr, this, SearchCardParams.getCPtr(params), params);  }

  public void reset() {  DeckedJNI.SearchOptions_reset(swigCPtr, this);  }

  public String saveSelection() {  return DeckedJNI.SearchOptions_saveSelection(swigCPtr, this);  }

  public void restoreSelection(String s) {  DeckedJNI.SearchOptions_restoreSelection(swigCPtr, this, s);  }

}
