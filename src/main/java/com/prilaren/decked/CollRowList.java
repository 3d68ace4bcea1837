/*
 * Java side of a native list of collection rows that sits on top of RolCollRow. One native object
 * is tracked twice: swigCPtr holds this class's address, and the base class holds the upcast
 * address. delete frees through this class and then lets the base clear its own state.
 */
package com.prilaren.decked;

public class CollRowList extends RolCollRow {
  private long swigCPtr;

  protected CollRowList(long cPtr, boolean cMemoryOwn)
  {
    // The base receives the address converted by CollRowList_SWIGUpcast and the same ownership
    // flag. swigCPtr keeps the unconverted address for this class's own calls.
    super(DeckedJNI.CollRowList_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollRowList obj)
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
        // The ownership flag is shared with the base. Clearing it here means the base treats the
        // object as not owned when super.delete() runs.
        swigCMemOwn = false;
        DeckedJNI.delete_CollRowList(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this class's pointer was already 0, so the base's pointer is cleared as well.
    super.delete();
  }

  public CollRowList(SWIGTYPE_p_vectorT_Decked__CollRow_t v) {
    this(DeckedJNI.new_CollRowList(SWIGTYPE_p_vectorT_Decked__CollRow_t.getCPtr(v)), true);
  }

}
