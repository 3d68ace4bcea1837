/*
 * Describes one native price source: its id, name, currency and description, and a URL for a
 * single card or for a whole CardList. It can also parse fetched text into a CardPrice and format
 * a cent amount as text. With no public constructor, instances come from CardPriceSourceManager as
 * non-owning wrappers, so calling delete() on them frees nothing.
 */
package com.prilaren.decked;

public class CardPriceSource {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardPriceSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceSource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String id() {
    return DeckedJNI.CardPriceSource_id(swigCPtr, this);
  }

  public String name() {
    return DeckedJNI.CardPriceSource_name(swigCPtr, this);
  }

  public String currency() {
    return DeckedJNI.CardPriceSource_currency(swigCPtr, this);
  }

  public String desc() {
    return DeckedJNI.CardPriceSource_desc(swigCPtr, this);
  }

  public String url(Card card) {
    return DeckedJNI.CardPriceSource_url(swigCPtr, this, Card.getCPtr(card), card);
  }

  public boolean parse(String src, CardPrice dest, int mvid) {
    // dest is passed by address, so parsing writes into the caller's CardPrice rather than
    // returning a new one; the boolean is the native result.
    return DeckedJNI.CardPriceSource_parse(swigCPtr, this, src, CardPrice.getCPtr(dest), dest, mvid);
  }

  public boolean hasBulkUrl() {
    return DeckedJNI.CardPriceSource_hasBulkUrl(swigCPtr, this);
  }

  public String bulkUrl(CardList cl) {
    // The whole list is passed by address, so a single URL covers every card in it.
    return DeckedJNI.CardPriceSource_bulkUrl(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public String format(int cents) {
    return DeckedJNI.CardPriceSource_format(swigCPtr, this, cents);
  }

}
