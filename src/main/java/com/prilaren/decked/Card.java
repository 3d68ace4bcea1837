/*
 * Represents one card as a handle to a native record, and every getter, from name and text to the
 * is-type checks, asks DeckedJNI on each call instead of caching a value in Java. A Card made with
 * the no-argument constructor owns its native memory. It can be passed as an output argument to
 * lookups such as CardDatabase.findCard or AddLandsCalculator.getLand. qty is the only value here
 * with a setter.
 */
package com.prilaren.decked;

public class Card {
  /**
   * Native address of the card; becomes 0 after delete.
   */
  private long swigCPtr;
  /**
   * True when delete must free the native card; false for a handle that only borrows it.
   */
  protected boolean swigCMemOwn;

  protected Card(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers in this package hand a Card to native calls, with null mapped to 0.
   */
  protected static long getCPtr(Card obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent, so finalize and an explicit call cannot both free the same card.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_Card(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Card() {
    this(DeckedJNI.new_Card(), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.Card_isEmpty(swigCPtr, this);
  }

  public String name() {
    return DeckedJNI.Card_name(swigCPtr, this);
  }

  public String text() {
    return DeckedJNI.Card_text(swigCPtr, this);
  }

  public String expansion() {
    return DeckedJNI.Card_expansion(swigCPtr, this);
  }

  public String power() {
    return DeckedJNI.Card_power(swigCPtr, this);
  }

  public String toughness() {
    return DeckedJNI.Card_toughness(swigCPtr, this);
  }

  public String type() {
    return DeckedJNI.Card_type(swigCPtr, this);
  }

  public String rarity() {
    return DeckedJNI.Card_rarity(swigCPtr, this);
  }

  public String manaCost() {
    return DeckedJNI.Card_manaCost(swigCPtr, this);
  }

  public int cmc() {
    return DeckedJNI.Card_cmc(swigCPtr, this);
  }

  public String typeAndPt() {
    return DeckedJNI.Card_typeAndPt(swigCPtr, this);
  }

  public int transformMvid() {
    return DeckedJNI.Card_transformMvid(swigCPtr, this);
  }

  public String specialType() {
    return DeckedJNI.Card_specialType(swigCPtr, this);
  }

  public boolean isNightSide() {
    return DeckedJNI.Card_isNightSide(swigCPtr, this);
  }

  public boolean isDaySide() {
    return DeckedJNI.Card_isDaySide(swigCPtr, this);
  }

  public boolean isCreature() {
    return DeckedJNI.Card_isCreature(swigCPtr, this);
  }

  public boolean isLand() {
    return DeckedJNI.Card_isLand(swigCPtr, this);
  }

  public boolean isArtifact() {
    return DeckedJNI.Card_isArtifact(swigCPtr, this);
  }

  public boolean isInstant() {
    return DeckedJNI.Card_isInstant(swigCPtr, this);
  }

  public boolean isSorcery() {
    return DeckedJNI.Card_isSorcery(swigCPtr, this);
  }

  public boolean isEnchantment() {
    return DeckedJNI.Card_isEnchantment(swigCPtr, this);
  }

  public boolean isPlaneswalker() {
    return DeckedJNI.Card_isPlaneswalker(swigCPtr, this);
  }

  public boolean isSplitCard() {
    return DeckedJNI.Card_isSplitCard(swigCPtr, this);
  }

  public int colorOrder() {
    return DeckedJNI.Card_colorOrder(swigCPtr, this);
  }

  public void setQty(int qty) {
    // Writes the quantity into the native card; the value read back by qty() also comes from
    // native code.
    DeckedJNI.Card_setQty(swigCPtr, this, qty);
  }

  public int qty() {
    return DeckedJNI.Card_qty(swigCPtr, this);
  }

  public int mvid() {
    return DeckedJNI.Card_mvid(swigCPtr, this);
  }

  public boolean isBasicLand() {
    return DeckedJNI.Card_isBasicLand(swigCPtr, this);
  }

  public boolean isFormatLegal(TournamentFormat fmt) {
    // Only the format's integer code crosses to native code. A null fmt throws
    // NullPointerException in Java before any native call.
    return DeckedJNI.Card_isFormatLegal(swigCPtr, this, fmt.swigValue());
  }

  public boolean isColor(CardColor clr) {
    // As with isFormatLegal, only clr's integer code is sent, for example 3 for COLOR_WHITE; a
    // null clr throws NullPointerException.
    return DeckedJNI.Card_isColor(swigCPtr, this, clr.swigValue());
  }

  public int draftRating() {
    return DeckedJNI.Card_draftRating(swigCPtr, this);
  }

  public boolean isMoneyRare() {
    return DeckedJNI.Card_isMoneyRare(swigCPtr, this);
  }

}
