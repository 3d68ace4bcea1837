/*
 * Wraps a native price history. parse hands raw data to native code, after which numPoints reports
 * how many points exist and pointAt wraps one of them by index. cardSharkUrl is static and builds
 * a string from a Card without any PriceGraph instance.
 */
package com.prilaren.decked;

public class PriceGraph {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PriceGraph(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PriceGraph obj) {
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
        DeckedJNI.delete_PriceGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String cardSharkUrl(Card c) {
    // Static, so it needs no parsed data; only the Card pointer and object cross over.
    return DeckedJNI.PriceGraph_cardSharkUrl(Card.getCPtr(c), c);
  }

  public void parse(String data) {
    DeckedJNI.PriceGraph_parse(swigCPtr, this, data);
  }

  public int numPoints() {
    return DeckedJNI.PriceGraph_numPoints(swigCPtr, this);
  }

  public PriceGraphPoint pointAt(int idx) {
    // Each call creates a new owning PriceGraphPoint, which frees its own native memory on delete.
    // idx is not checked in Java.
    return new PriceGraphPoint(DeckedJNI.PriceGraph_pointAt(swigCPtr, this, idx), true);
  }

  public PriceGraph() {
    this(DeckedJNI.new_PriceGraph(), true);
  }

}
