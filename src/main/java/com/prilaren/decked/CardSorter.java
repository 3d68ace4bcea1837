/*
 * Wraps a native card sorter that lives behind DeckedJNI and is reached through the address held
 * in swigCPtr. Every instance method passes that address, plus the Java objects involved, to a
 * matching DeckedJNI call. The static methods need no instance and expose sort types and names by
 * index. The sort type, text and collection are set and read through the native object. sortDeck
 * fills per-index lists that listCount, list, isSideboardList, isMissingList and flatten then
 * read.
 */
package com.prilaren.decked;

public class CardSorter {
  /**
   * True only when this wrapper created the native object and must free it. delete clears it
   * before the native free, so the free happens at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address. A value of 0 marks a wrapper that has been deleted or never had an object.
   */
  private long swigCPtr;

  protected CardSorter(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to 0, so callers can hand a missing CardSorter straight to DeckedJNI without a null
   * check.
   */
  protected static long getCPtr(CardSorter obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Synchronized so that a delete racing the finalizer cannot free twice. After the first call the
   * pointer is 0, which makes later calls do nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSorter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static int numSortTypes() {
    return DeckedJNI.CardSorter_numSortTypes();
  }

  public static CardSortType sortType(int idx) {
    return CardSortType.swigToEnum(DeckedJNI.CardSorter_sortType(idx));
  }

  public static String sortName(int idx) {
    return DeckedJNI.CardSorter_sortName(idx);
  }

  public CardSorter() {
    // The fresh native object is wrapped as owned, so delete or finalize frees it.
    this(DeckedJNI.new_CardSorter(), true);
  }

  public void sortListByRarity(CardList cl) {
    // Passing this and cl beside their raw addresses keeps both Java objects reachable for the
    // whole native call. That stops a finalizer from freeing memory the call is still using.
    DeckedJNI.CardSorter_sortListByRarity(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public void sortListByType(CardList cl) {
    DeckedJNI.CardSorter_sortListByType(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public void sortListByColor(CardList cl) {
    DeckedJNI.CardSorter_sortListByColor(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public void sortListByCost(CardList cl) {
    DeckedJNI.CardSorter_sortListByCost(swigCPtr, this, CardList.getCPtr(cl), cl);
  }

  public void sortDeckByColor(Deck deck) {
    DeckedJNI.CardSorter_sortDeckByColor(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void sortDeckByCost(Deck deck) {
    DeckedJNI.CardSorter_sortDeckByCost(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void sortDeckByType(Deck deck) {
    DeckedJNI.CardSorter_sortDeckByType(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void sortDeckByName(Deck deck) {
    DeckedJNI.CardSorter_sortDeckByName(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void sortDeckByRarity(Deck deck) {
    DeckedJNI.CardSorter_sortDeckByRarity(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void sortDeckBySet(Deck deck) {
    DeckedJNI.CardSorter_sortDeckBySet(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public CardSortType getSortType() {
    return CardSortType.swigToEnum(DeckedJNI.CardSorter_getSortType(swigCPtr, this));
  }

  public void setSortType(CardSortType st) {
    DeckedJNI.CardSorter_setSortType(swigCPtr, this, st.swigValue());
  }

  public String getSortText() {
    return DeckedJNI.CardSorter_getSortText(swigCPtr, this);
  }

  public void setSortText(String txt) {
    DeckedJNI.CardSorter_setSortText(swigCPtr, this, txt);
  }

  public Deck getSortDeck() {
    long cPtr = DeckedJNI.CardSorter_getSortDeck(swigCPtr, this);
    // A 0 address becomes null. Otherwise the Deck is non-owning, so deleting it never frees the
    // sorter's native deck.
    return (cPtr == 0) ? null : new Deck(cPtr, false);
  }

  public CardCollection getSortColl() {
    long cPtr = DeckedJNI.CardSorter_getSortColl(swigCPtr, this);
    return (cPtr == 0) ? null : new CardCollection(cPtr, false);
  }

  public void setSortColl(CardCollection coll) {
    DeckedJNI.CardSorter_setSortColl(swigCPtr, this, CardCollection.getCPtr(coll), coll);
  }

  public static int simpleSortsCount() {
    return DeckedJNI.CardSorter_simpleSortsCount();
  }

  public static String simpleSortsTitle(int idx) {
    return DeckedJNI.CardSorter_simpleSortsTitle(idx);
  }

  public void sortDeck(CardDatabase db, Deck deck) {
    // Unlike the per-list sorts, this one also hands the CardDatabase to the native side along
    // with the deck.
    DeckedJNI.CardSorter_sortDeck(swigCPtr, this, CardDatabase.getCPtr(db), db, Deck.getCPtr(deck), deck);
  }

  public int listCount() {
    return DeckedJNI.CardSorter_listCount(swigCPtr, this);
  }

  public CardList list(int i) {
    // Wrapped as non-owning, so deleting the returned list leaves the sorter's native list
    // untouched.
    return new CardList(DeckedJNI.CardSorter_list(swigCPtr, this, i), false);
  }

  public boolean isSideboardList(int i) {
    return DeckedJNI.CardSorter_isSideboardList(swigCPtr, this, i);
  }

  public boolean isMissingList(int i) {
    return DeckedJNI.CardSorter_isMissingList(swigCPtr, this, i);
  }

  public int flatten(CardList dest, int section, int row) {
    return DeckedJNI.CardSorter_flatten(swigCPtr, this, CardList.getCPtr(dest), dest, section, row);
  }

}
