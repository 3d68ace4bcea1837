/*
 * Stores an opaque handle and nothing else; there is no delete, so this wrapper never releases
 * what the handle refers to.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_mapT_std__string_std__string_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_mapT_std__string_std__string_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_mapT_std__string_std__string_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_mapT_std__string_std__string_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
