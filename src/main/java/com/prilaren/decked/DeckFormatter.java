/*
 * Wraps a native deck formatter held as a raw pointer and forwards every call through DeckedJNI,
 * passing both the pointer and this object. The public constructor binds the formatter to a Deck
 * and takes ownership of the native object. setTextSignature stores text on that same native
 * instance. The export methods each return a string built natively from the bound deck; two of
 * them take a CardSorter and one takes extra comments.
 */
package com.prilaren.decked;

public class DeckFormatter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DeckFormatter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeckFormatter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only when this wrapper owns it. Ownership is cleared before the free, so a
   * repeated call or the later finalizer cannot free twice. The pointer is then zeroed even for
   * non-owning wrappers.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckFormatter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DeckFormatter(Deck deck) {
    // The Deck object is passed along with its pointer, and true makes this wrapper the owner that
    // delete will free.
    this(DeckedJNI.new_DeckFormatter(Deck.getCPtr(deck), deck), true);
  }

  public void setTextSignature(String text) {
    DeckedJNI.DeckFormatter_setTextSignature(swigCPtr, this, text);
  }

  public String exportText(String comments, CardSorter cs) {
    return DeckedJNI.DeckFormatter_exportText(swigCPtr, this, comments, CardSorter.getCPtr(cs), cs);
  }

  public String exportHtml(CardSorter cs) {
    return DeckedJNI.DeckFormatter_exportHtml(swigCPtr, this, CardSorter.getCPtr(cs), cs);
  }

  public String exportDec() {
    return DeckedJNI.DeckFormatter_exportDec(swigCPtr, this);
  }

  public String exportMtgoText() {
    return DeckedJNI.DeckFormatter_exportMtgoText(swigCPtr, this);
  }

}
