/*
 * Wraps a handle whose rows can be copied, counted and indexed through DeckedJNI; get returns
 * CollRow wrappers that do not own their rows.
 */
package com.prilaren.decked;

public class RolCollRow {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RolCollRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RolCollRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When owned, the flag is cleared and the exception thrown before the handle is zeroed, so a
   * second call only zeroes it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public RolCollRow(RolCollRow oth) {
    this(DeckedJNI.new_RolCollRow__SWIG_2(RolCollRow.getCPtr(oth), oth), true);
  }

  public int count() {
    return DeckedJNI.RolCollRow_count(swigCPtr, this);
  }

  public CollRow get(int i) {
    return new CollRow(DeckedJNI.RolCollRow_get(swigCPtr, this, i), false);
  }

}
