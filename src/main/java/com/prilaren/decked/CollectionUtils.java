/*
 * Holds a native helper whose one method sends a collection, a list name, a note and a public flag
 * to native code and returns the result as a string. Instances own their native object and free it
 * once through delete or finalize.
 */
package com.prilaren.decked;

public class CollectionUtils {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CollectionUtils(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollectionUtils obj)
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
        DeckedJNI.delete_CollectionUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String postCollToQsUrl(CardCollection coll, String list_name, String list_note, boolean ispublic) {
    // The collection is passed with its address so it stays reachable during the call. ispublic is
    // sent unchanged as a Java boolean.
    return DeckedJNI.CollectionUtils_postCollToQsUrl(swigCPtr, this, CardCollection.getCPtr(coll), coll, list_name, list_note, ispublic);
  }

  public CollectionUtils() {
    this(DeckedJNI.new_CollectionUtils(), true);
  }

}
