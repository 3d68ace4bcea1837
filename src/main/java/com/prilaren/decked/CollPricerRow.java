/*
 * Read-only view of one priced row: a title plus regular and foil counts and cent amounts, each
 * read through DeckedJNI on demand. Rows from CollPricer.getSectionRow do not own their native
 * memory; rows built with the public constructor do.
 */
package com.prilaren.decked;

public class CollPricerRow {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CollPricerRow(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricerRow obj)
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
        DeckedJNI.delete_CollPricerRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CollPricerRow(String atitle) {
    // Creates a native row titled atitle and owns it, so delete frees it.
    this(DeckedJNI.new_CollPricerRow(atitle), true);
  }

  public String title() {
    return DeckedJNI.CollPricerRow_title(swigCPtr, this);
  }

  public int regCount() {
    return DeckedJNI.CollPricerRow_regCount(swigCPtr, this);
  }

  public int foilCount() {
    return DeckedJNI.CollPricerRow_foilCount(swigCPtr, this);
  }

  public int regCents() {
    // Amounts come back as whole cents in an int, with no conversion on the Java side.
    return DeckedJNI.CollPricerRow_regCents(swigCPtr, this);
  }

  public int foilCents() {
    return DeckedJNI.CollPricerRow_foilCents(swigCPtr, this);
  }

}
