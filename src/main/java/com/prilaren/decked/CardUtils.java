/*
 * Forwards a Card or Deck to static DeckedJNI calls that return URL strings; none of them use
 * swigCPtr. An instance owns a native object that delete frees, but the static methods never touch
 * it.
 */
package com.prilaren.decked;

public class CardUtils {
  protected transient boolean swigCMemOwn;
  private long swigCPtr;

  protected CardUtils(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardUtils obj)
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
        DeckedJNI.delete_CardUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String gathererUrl(Card c) {
    // Card.getCPtr turns a null card into address 0 before the native call; the Java card is
    // passed too so it stays reachable during the call.
    return DeckedJNI.CardUtils_gathererUrl(Card.getCPtr(c), c);
  }

  public static String imageSdUrl(Card c) {
    return DeckedJNI.CardUtils_imageSdUrl(Card.getCPtr(c), c);
  }

  public static String imageHdUrl(Card c) {
    return DeckedJNI.CardUtils_imageHdUrl(Card.getCPtr(c), c);
  }

  public static String cardSharkChartUrl(Card c) {
    return DeckedJNI.CardUtils_cardSharkChartUrl(Card.getCPtr(c), c);
  }

  public static String shareDeckUrl(String name, Deck deck) {
    // The name string goes straight to native code with the deck's address and the Deck itself.
    return DeckedJNI.CardUtils_shareDeckUrl(name, Deck.getCPtr(deck), deck);
  }

  public CardUtils() {
    this(DeckedJNI.new_CardUtils(), true);
  }

}
