/*
 * Holds an opaque handle and frees nothing; the no-argument constructor leaves it 0, as getCPtr
 * reports for null.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_vectorT_int_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_vectorT_int_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_vectorT_int_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_vectorT_int_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
