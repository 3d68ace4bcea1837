/*
 * Holds an opaque handle with no operations of its own; getCPtr hands back the stored value, or 0
 * for a null wrapper.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_Decked__CardSortType {
  private transient long swigCPtr;

  protected SWIGTYPE_p_Decked__CardSortType(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Decked__CardSortType() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Decked__CardSortType obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
