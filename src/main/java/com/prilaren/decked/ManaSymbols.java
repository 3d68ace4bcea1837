/*
 * Wraps a native parse of a cost string into individual symbols, which are read with count and get
 * by index. MANA_X and MANA_SLASH are static native globals with Java getters and setters. Because
 * they are process-wide, setting one affects every caller, not just one instance.
 */
package com.prilaren.decked;

public class ManaSymbols {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ManaSymbols(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ManaSymbols obj) {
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
        DeckedJNI.delete_ManaSymbols(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void setMANA_X(String value) {
    // Writes the shared native value directly; no instance is involved.
    DeckedJNI.ManaSymbols_MANA_X_set(value);
  }

  public static String getMANA_X() {
    return DeckedJNI.ManaSymbols_MANA_X_get();
  }

  public static void setMANA_SLASH(String value) {
    DeckedJNI.ManaSymbols_MANA_SLASH_set(value);
  }

  public static String getMANA_SLASH() {
    return DeckedJNI.ManaSymbols_MANA_SLASH_get();
  }

  public ManaSymbols(String cost) {
    // The cost string is handed to native code at construction, and true gives this wrapper
    // ownership.
    this(DeckedJNI.new_ManaSymbols(cost), true);
  }

  public int count() {
    return DeckedJNI.ManaSymbols_count(swigCPtr, this);
  }

  public String get(int idx) {
    // idx is not range-checked in Java; count() gives the number of symbols the native side
    // reports.
    return DeckedJNI.ManaSymbols_get(swigCPtr, this, idx);
  }

}
