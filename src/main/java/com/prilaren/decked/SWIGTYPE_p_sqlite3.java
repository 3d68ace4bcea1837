/*
 * Opaque handle holder with no ownership flag; the boolean constructor argument is ignored and
 * nothing is released.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_sqlite3 {
  private transient long swigCPtr;

  protected SWIGTYPE_p_sqlite3(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_sqlite3() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_sqlite3 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
