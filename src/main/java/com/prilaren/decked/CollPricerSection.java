/*
 * Wraps a native section holding a title and a rows vector. Each field is exposed as a get/set
 * pair that reads or writes the native field directly through DeckedJNI. The rows vector is an
 * opaque pointer type that can only be passed on or read back, not walked from Java.
 */
package com.prilaren.decked;

public class CollPricerSection {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CollPricerSection(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricerSection obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollPricerSection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTitle(String value) {
    // Writes straight into the native title field, so the next getTitle sees the new value.
    DeckedJNI.CollPricerSection_title_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return DeckedJNI.CollPricerSection_title_get(swigCPtr, this);
  }

  public void setRows(SWIGTYPE_p_vectorT_Decked__CollPricerRow_t value) {
    // Only the vector's address is sent here; the Java wrapper object itself is not passed along.
    DeckedJNI.CollPricerSection_rows_set(swigCPtr, this, SWIGTYPE_p_vectorT_Decked__CollPricerRow_t.getCPtr(value));
  }

  public SWIGTYPE_p_vectorT_Decked__CollPricerRow_t getRows() {
    long cPtr = DeckedJNI.CollPricerSection_rows_get(swigCPtr, this);
    // A 0 address becomes null. Otherwise the wrapper is non-owning, so it must not outlive this
    // section's native data.
    return (cPtr == 0) ? null : new SWIGTYPE_p_vectorT_Decked__CollPricerRow_t(cPtr, false);
  }

  public CollPricerSection(String atitle) {
    // Owning constructor: the section created for atitle is freed by delete.
    this(DeckedJNI.new_CollPricerSection(atitle), true);
  }

}
