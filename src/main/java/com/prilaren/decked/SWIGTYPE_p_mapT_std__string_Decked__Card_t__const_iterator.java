/*
 * Carries an opaque handle without touching it; the boolean argument is ignored, the no-argument
 * constructor stores 0, and getCPtr maps null to 0.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator {
  private transient long swigCPtr;

  protected SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
