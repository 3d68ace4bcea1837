/*
 * Holds one card's price data in a native object: a card id, a regular and a foil single price, a
 * timestamp and a source string, each reached through a getter/setter pair. An object can be built
 * empty or from a string. It can be serialized to a string and read back from one. Native calls
 * report whether it is stale or valid, how long ago it was priced, and an approximate foil price
 * in cents. Address and ownership follow the same once-only delete rule as the other wrappers.
 */
package com.prilaren.decked;

public class CardPrice {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CardPrice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPrice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPrice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMvid(int value) {
    DeckedJNI.CardPrice_mvid_set(swigCPtr, this, value);
  }

  public int getMvid() {
    return DeckedJNI.CardPrice_mvid_get(swigCPtr, this);
  }

  public void setRegularPrice(CardSinglePrice value) {
    DeckedJNI.CardPrice_regularPrice_set(swigCPtr, this, CardSinglePrice.getCPtr(value), value);
  }

  public CardSinglePrice getRegularPrice() {
    long cPtr = DeckedJNI.CardPrice_regularPrice_get(swigCPtr, this);
    // A zero address becomes null. Otherwise the returned wrapper does not own the price, so
    // calling delete() on it frees nothing.
    return (cPtr == 0) ? null : new CardSinglePrice(cPtr, false);
  }

  public void setFoilPrice(CardSinglePrice value) {
    DeckedJNI.CardPrice_foilPrice_set(swigCPtr, this, CardSinglePrice.getCPtr(value), value);
  }

  public CardSinglePrice getFoilPrice() {
    long cPtr = DeckedJNI.CardPrice_foilPrice_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CardSinglePrice(cPtr, false);
  }

  public void setPriceTime(SWIGTYPE_p_time_t value) {
    DeckedJNI.CardPrice_priceTime_set(swigCPtr, this, SWIGTYPE_p_time_t.getCPtr(value));
  }

  public SWIGTYPE_p_time_t getPriceTime() {
    // Unlike the price getters, this getter never returns null, and the returned time wrapper owns
    // its native value and frees it on delete().
    return new SWIGTYPE_p_time_t(DeckedJNI.CardPrice_priceTime_get(swigCPtr, this), true);
  }

  public void setSource(String value) {
    DeckedJNI.CardPrice_source_set(swigCPtr, this, value);
  }

  public String getSource() {
    return DeckedJNI.CardPrice_source_get(swigCPtr, this);
  }

  public CardPrice() {
    this(DeckedJNI.new_CardPrice__SWIG_0(), true);
  }

  public CardPrice(String asrc) {
    this(DeckedJNI.new_CardPrice__SWIG_1(asrc), true);
  }

  public String serialize() {
    return DeckedJNI.CardPrice_serialize(swigCPtr, this);
  }

  public void deserialize(String src) {
    DeckedJNI.CardPrice_deserialize(swigCPtr, this, src);
  }

  public boolean isStale() {
    return DeckedJNI.CardPrice_isStale(swigCPtr, this);
  }

  public boolean isValid() {
    return DeckedJNI.CardPrice_isValid(swigCPtr, this);
  }

  public int priceTimeAgo() {
    return DeckedJNI.CardPrice_priceTimeAgo(swigCPtr, this);
  }

  public int priceTiming() {
    return DeckedJNI.CardPrice_priceTiming(swigCPtr, this);
  }

  public int foilApproxCents() {
    return DeckedJNI.CardPrice_foilApproxCents(swigCPtr, this);
  }

  public boolean isFoilApprox() {
    return DeckedJNI.CardPrice_isFoilApprox(swigCPtr, this);
  }

  public void setCurrentTime() {
    DeckedJNI.CardPrice_setCurrentTime(swigCPtr, this);
  }

}
