/*
 * Wraps one native price point made of a year, a month and a double price. It can be built empty
 * or from explicit values, and it is read through three getters that call native code on each use.
 */
package com.prilaren.decked;

public class PriceGraphPoint {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PriceGraphPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PriceGraphPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_PriceGraphPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PriceGraphPoint() {
    this(DeckedJNI.new_PriceGraphPoint__SWIG_0(), true);
  }

  public PriceGraphPoint(int yr, int mo, double pr) {
    // Year, month and price pass to native code unchanged; Java does not validate the month range.
    this(DeckedJNI.new_PriceGraphPoint__SWIG_1(yr, mo, pr), true);
  }

  public int dateYear() {
    return DeckedJNI.PriceGraphPoint_dateYear(swigCPtr, this);
  }

  public int dateMonth() {
    return DeckedJNI.PriceGraphPoint_dateMonth(swigCPtr, this);
  }

  public double price() {
    // Read from native code on every call; nothing is cached in Java.
    return DeckedJNI.PriceGraphPoint_price(swigCPtr, this);
  }

}
