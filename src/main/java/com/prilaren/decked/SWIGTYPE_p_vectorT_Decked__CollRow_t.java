/*
 * Stores an opaque handle without owning it; getCPtr returns the stored value, or 0 when handed a
 * null wrapper.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_vectorT_Decked__CollRow_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_vectorT_Decked__CollRow_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_vectorT_Decked__CollRow_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_vectorT_Decked__CollRow_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
