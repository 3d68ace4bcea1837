/*
 * Declares the Java entry points into the native library "decked-jni" and holds no logic beyond
 * loading that library. Native objects appear on the Java side only as long handles. The new_
 * functions return a handle, the delete_ functions take one back, and operations on an object take
 * its handle followed by its Java wrapper and then the real arguments. Global native values, both
 * constant and changeable, are reached through _get and _set calls instead of Java fields. The
 * static initializer at the end must load the library before any of these declarations can link.
 */
package com.prilaren.decked;

/**
 * Every method here binds by name to a function in the native library. That function's name is
 * Java_com_prilaren_decked_DeckedJNI_ followed by the method name, with each underscore
 * written as _1. For example, AddLandsCalculator_getHeading resolves to
 * Java_com_prilaren_decked_DeckedJNI_AddLandsCalculator_1getHeading. Renaming a method, this
 * class or its package therefore breaks the link, and the failure appears as UnsatisfiedLinkError
 * on the first call to that method, not when the library loads. No method here is overloaded, so
 * parameter types are not part of the name that is looked up. Changing a type still links, but the
 * native side then receives values laid out differently from what it reads.
 */
public class DeckedJNI {
	/**
	 * Most object operations here follow this pattern. The long is the native object's address and
	 * the AddLandsCalculator is the Java wrapper that holds it. Because the wrapper is an argument
	 * of a native call, JNI treats it as a local reference for the whole call, so it stays
	 * reachable until the native code returns. Nothing on the Java side checks the long: a zero
	 * handle, or one already passed to a delete_ function, goes straight to native code. Parameter
	 * names such as jarg1 carry no meaning, because JNI passes arguments by position.
	 */
	public final static native String AddLandsCalculator_getHeading(long jarg1, AddLandsCalculator jarg1_);
	public final static native boolean AddLandsCalculator_isReplace(long jarg1, AddLandsCalculator jarg1_);
	public final static native void AddLandsCalculator_setReplace(long jarg1, AddLandsCalculator jarg1_, boolean jarg2);
	public final static native boolean AddLandsCalculator_isReplaceBasic(long jarg1, AddLandsCalculator jarg1_);
	public final static native void AddLandsCalculator_setReplaceBasic(long jarg1, AddLandsCalculator jarg1_, boolean jarg2);
	/**
	 * The Deck is passed the same way as the calculator, as a handle plus its wrapper, so both
	 * wrappers stay reachable during the call. The double returned here is the same type that
	 * calculate takes as its last argument.
	 */
	public final static native double AddLandsCalculator_guessSettings(long jarg1, AddLandsCalculator jarg1_, long jarg2, Deck jarg2_);
	public final static native void AddLandsCalculator_calculate(long jarg1, AddLandsCalculator jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_, double jarg4);
	/**
	 * getLand below takes a plain int index and a Card wrapper. Java does no bounds checking on
	 * that index here, so any limit tied to getLandCount is enforced natively, if at all.
	 */
	public final static native int AddLandsCalculator_getLandCount(long jarg1, AddLandsCalculator jarg1_);
	/**
	 * The method returns void and receives the Card by handle. It therefore works on a Card object
	 * the caller already owns rather than handing back a new one.
	 */
	public final static native void AddLandsCalculator_getLand(long jarg1, AddLandsCalculator jarg1_, int jarg2, long jarg3, Card jarg3_);
	public final static native void AddLandsCalculator_apply(long jarg1, AddLandsCalculator jarg1_, long jarg2, Deck jarg2_);
	/**
	 * Returns the address of a newly created native object as a 64-bit long, which can hold a
	 * pointer on both 32-bit and 64-bit platforms. The object is released only by passing that
	 * same value to delete_AddLandsCalculator. That call takes the bare handle without a wrapper,
	 * so no Java object is kept alive by it.
	 */
	public final static native long new_AddLandsCalculator();
	public final static native void delete_AddLandsCalculator(long jarg1);
	/**
	 * These free functions take plain values and no handle, so they work without any native
	 * object. A Java int is a signed 32-bit value, which reaches native code unchanged as a JNI
	 * jint.
	 */
	public final static native String boolToString(boolean jarg1);
	public final static native String intToString(int jarg1);
	/**
	 * Both take two Strings and return a String. Like every String parameter here, the arguments
	 * arrive as Java references, and the native side decides how to read their characters.
	 */
	public final static native String encrypt(String jarg1, String jarg2);
	public final static native String decrypt(String jarg1, String jarg2);
	/**
	 * Java strings are immutable, so these helpers can only return their result as a new String.
	 * The argument the caller holds stays unchanged.
	 */
	public final static native String escapeUrl(String jarg1);
	public final static native String lower(String jarg1);
	/**
	 * The long returned here is the same type that serializeTime takes and deserializeTime
	 * returns. The three calls can therefore be chained, for example serializeTime(timeNow()),
	 * without any Java-side conversion.
	 */
	public final static native long timeNow();
	public final static native String serializeTime(long jarg1);
	public final static native long deserializeTime(String jarg1);
	/**
	 * Both arguments are bare longs with no wrapper objects. Unlike the handle-plus-wrapper calls,
	 * this call does not itself keep any Java object reachable for the native memory those values
	 * refer to.
	 */
	public final static native void serializePropertyFile(long jarg1, long jarg2);
	public final static native boolean deserializePropertyFile(String jarg1, long jarg2);
	public final static native String slugify(String jarg1);
	/**
	 * The result is a 32-bit Java int. Any value outside -2147483648 to 2147483647 cannot come
	 * back through this signature, whatever the native side computes.
	 */
	public final static native int stringToInt(String jarg1, int jarg2);
	public final static native boolean isint(String jarg1);
	/**
	 * The separator is a Java char, which reaches native code as a single 16-bit UTF-16 unit. A
	 * separator such as ',' fits, but a character above U+FFFF cannot be passed. The result is a
	 * bare native handle, not a Java array or list.
	 */
	public final static native long split(String jarg1, char jarg2);
	public final static native boolean startsWith(String jarg1, String jarg2);
	public final static native String trim(String jarg1);
	/**
	 * getExpansion returns a raw long with no wrapper attached. Calling code has to wrap that
	 * value itself and know whether any delete_ function applies to it, because nothing here
	 * records ownership.
	 */
	public final static native int CardBlock_getExpansionCount(long jarg1, CardBlock jarg1_);
	public final static native long CardBlock_getExpansion(long jarg1, CardBlock jarg1_, int jarg2);
	public final static native String CardBlock_getTitle(long jarg1, CardBlock jarg1_);
	public final static native long new_CardBlock();
	public final static native void delete_CardBlock(long jarg1);
	/**
	 * The order of declarations in this class has no effect on linking. This constructor and its
	 * accessors are each resolved separately, by full name, on first call.
	 */
	public final static native long new_CardCollectionItem();
	/**
	 * Each _get and _set pair reads or writes one native data member directly. A _set call changes
	 * the object at that address, so every handle holding the same address sees the new value.
	 */
	public final static native int CardCollectionItem_regularQty_get(long jarg1, CardCollectionItem jarg1_);
	public final static native void CardCollectionItem_regularQty_set(long jarg1, CardCollectionItem jarg1_, int jarg2);
	public final static native int CardCollectionItem_foilQty_get(long jarg1, CardCollectionItem jarg1_);
	public final static native void CardCollectionItem_foilQty_set(long jarg1, CardCollectionItem jarg1_, int jarg2);
	/**
	 * totalQty and isEmpty are computed on the native side on each call. No Java field caches
	 * their results, so they always reflect the native object as it is at that moment.
	 */
	public final static native int CardCollectionItem_totalQty(long jarg1, CardCollectionItem jarg1_);
	public final static native boolean CardCollectionItem_isEmpty(long jarg1, CardCollectionItem jarg1_);
	public final static native String CardCollectionItem_notes_get(long jarg1, CardCollectionItem jarg1_);
	public final static native void CardCollectionItem_notes_set(long jarg1, CardCollectionItem jarg1_, String jarg2);
	public final static native void delete_CardCollectionItem(long jarg1);
	/**
	 * This CardList method sits among the CardCollection methods. Its placement is irrelevant,
	 * because each native method is found by its own name alone.
	 */
	public final static native void CardList_copy(long jarg1, CardList jarg1_, long jarg2, CardList jarg2_);
	public final static native int CardCollection_getDbCollId(long jarg1, CardCollection jarg1_);
	/**
	 * This call passes two objects, the collection and a CardDatabase, each as a handle followed
	 * by its wrapper. Both wrappers stay reachable until the native call returns.
	 */
	public final static native int CardCollection_totalQtyForName(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, String jarg3);
	public final static native long CardCollection_item(long jarg1, CardCollection jarg1_, int jarg2);
	/**
	 * The two trailing ints have the same Java type. Swapping them at a call site still compiles
	 * and still links, but the native side then reads each value as the other one. The same holds
	 * for setRegularQty below.
	 */
	public final static native void CardCollection_setFoilQty(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, int jarg4);
	public final static native void CardCollection_setRegularQty(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, int jarg4);
	public final static native void CardCollection_setNotes(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, String jarg4);
	public final static native boolean CardCollection_isEmpty(long jarg1, CardCollection jarg1_);
	public final static native void CardCollection_synchronize(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_);
	public final static native void CardCollection_deserialize(long jarg1, CardCollection jarg1_, String jarg2);
	public final static native String CardCollection_serialize(long jarg1, CardCollection jarg1_);
	public final static native String CardCollection_serializeLegacy(long jarg1, CardCollection jarg1_);
	/**
	 * The third argument is a bare long with no wrapper. This call keeps nothing on the Java side
	 * alive for whatever that value points to.
	 */
	public final static native void CardCollection_getAllMvids(long jarg1, CardCollection jarg1_, long jarg2);
	public final static native String CardCollection_exportToCsv(long jarg1, CardCollection jarg1_, long jarg2, CardPriceCache jarg2_, String jarg3);
	public final static native void CardCollection_addDeck(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_);
	/**
	 * Three Deck handle-and-wrapper pairs follow the database. They share one type, so neither the
	 * compiler nor the linker can catch decks passed in the wrong order.
	 */
	public final static native void CardCollection_computeMissing(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_, long jarg4, Deck jarg4_, long jarg5, Deck jarg5_);
	public final static native long new_CardCollection();
	public final static native void delete_CardCollection(long jarg1);
	/**
	 * These values are fetched from native code on each call rather than compiled into Java. They
	 * are therefore unknown until the library is loaded. They also cannot be used as case labels
	 * in a switch, because they are not compile-time constants.
	 */
	public final static native int SORT_BY_NAME_get();
	public final static native int SORT_BY_CMC_get();
	public final static native int SORT_BY_COLOR_get();
	/**
	 * Each call returns a String built by native code. Nothing here guarantees the same String
	 * instance on every call, so compare these results with equals, not ==.
	 */
	public final static native String SEARCH_PARAM_PRODCOLOR_get();
	public final static native String SEARCH_PARAM_CARDTYPE_get();
	public final static native String SEARCH_PARAM_COLOR_get();
	public final static native String SEARCH_PARAM_CMC_get();
	public final static native String SEARCH_PARAM_RARITY_get();
	public final static native String SEARCH_PARAM_EXPANSION_get();
	public final static native String SEARCH_PARAM_POWER_get();
	public final static native String SEARCH_PARAM_TOUGHNESS_get();
	public final static native String SEARCH_PARAM_FORMAT_get();
	public final static native int SEARCH_MODE_NORMAL_get();
	public final static native int SEARCH_MODE_SUM_QTY_get();
	public final static native int SEARCH_MODE_DISTINCT_SETS_get();
	public final static native int SEARCH_COLL_NA_get();
	public final static native int SEARCH_COLL_QTY_get();
	public final static native int SEARCH_COLL_NO_QTY_get();
	/**
	 * deserialize takes a String and serialize returns one. The pair lets a SearchCardParams
	 * object's state leave and re-enter native code as text.
	 */
	public final static native void SearchCardParams_deserialize(long jarg1, SearchCardParams jarg1_, String jarg2);
	public final static native boolean SearchCardParams_isSearchSet(long jarg1, SearchCardParams jarg1_, String jarg2, String jarg3);
	public final static native String SearchCardParams_serialize(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_setWhereClause(long jarg1, SearchCardParams jarg1_, String jarg2);
	public final static native void SearchCardParams_setSearchText(long jarg1, SearchCardParams jarg1_, String jarg2);
	public final static native void SearchCardParams_setSearchName(long jarg1, SearchCardParams jarg1_, String jarg2);
	public final static native void SearchCardParams_setExpansion(long jarg1, SearchCardParams jarg1_, String jarg2);
	public final static native void SearchCardParams_sortByName(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_sortByCmc(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_sortByColor(long jarg1, SearchCardParams jarg1_);
	/**
	 * setLimit and setPage take plain 32-bit ints. Negative or zero values pass through unchecked,
	 * and their meaning is decided natively.
	 */
	public final static native void SearchCardParams_setLimit(long jarg1, SearchCardParams jarg1_, int jarg2);
	public final static native void SearchCardParams_setUnique(long jarg1, SearchCardParams jarg1_, boolean jarg2);
	public final static native void SearchCardParams_setFetchName(long jarg1, SearchCardParams jarg1_, boolean jarg2);
	public final static native void SearchCardParams_setPage(long jarg1, SearchCardParams jarg1_, int jarg2);
	public final static native int SearchCardParams_getPage(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_sumCollQty(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_searchCollSets(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_searchCollQty(long jarg1, SearchCardParams jarg1_, int jarg2);
	public final static native void SearchCardParams_searchCollNoQty(long jarg1, SearchCardParams jarg1_, int jarg2);
	public final static native void SearchCardParams_searchCollNa(long jarg1, SearchCardParams jarg1_);
	public final static native void SearchCardParams_addSearch(long jarg1, SearchCardParams jarg1_, String jarg2, String jarg3);
	public final static native long new_SearchCardParams();
	public final static native void delete_SearchCardParams(long jarg1);
	/**
	 * commitTransaction is declared before beginTransaction. Declaration order here implies
	 * nothing about the order in which these functions may be called.
	 */
	public final static native void CardDatabase_commitTransaction(long jarg1, CardDatabase jarg1_);
	public final static native void CardDatabase_beginTransaction(long jarg1, CardDatabase jarg1_);
	/**
	 * attachColl returns an int of the same type that detachColl, setCollQty and the
	 * CardCollection setters take. The value crosses JNI unchanged in both directions.
	 */
	public final static native int CardDatabase_attachColl(long jarg1, CardDatabase jarg1_);
	public final static native void CardDatabase_detachColl(long jarg1, CardDatabase jarg1_, int jarg2);
	public final static native void CardDatabase_setCollQty(long jarg1, CardDatabase jarg1_, int jarg2, int jarg3, int jarg4);
	/**
	 * open and openReadWrite report their outcome to Java only as a boolean. Callers must check
	 * the result, because nothing in these signatures returns other error detail.
	 */
	public final static native boolean CardDatabase_open(long jarg1, CardDatabase jarg1_, String jarg2);
	public final static native boolean CardDatabase_openReadWrite(long jarg1, CardDatabase jarg1_, String jarg2);
	/**
	 * openPtr and dbptr exchange a bare long with no wrapper. Java therefore tracks neither what
	 * that value refers to nor how long it stays valid.
	 */
	public final static native void CardDatabase_openPtr(long jarg1, CardDatabase jarg1_, long jarg2);
	public final static native long CardDatabase_dbptr(long jarg1, CardDatabase jarg1_);
	public final static native void CardDatabase_searchCards(long jarg1, CardDatabase jarg1_, long jarg2, SearchCardParams jarg2_, long jarg3, SearchCardResults jarg3_);
	public final static native void CardDatabase_findAllByName(long jarg1, CardDatabase jarg1_, String jarg2, long jarg3, SearchCardResults jarg3_);
	/**
	 * The only result is a boolean. The Card is passed in by handle, so the native side works on
	 * an object the caller already owns. The same shape recurs in findCard, findCardByNameAndSet,
	 * loadCardProdMana and getCardDraftRec.
	 */
	public final static native boolean CardDatabase_findCardByName(long jarg1, CardDatabase jarg1_, String jarg2, long jarg3, Card jarg3_);
	public final static native boolean CardDatabase_findCard(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, Card jarg3_);
	public final static native boolean CardDatabase_findCardByNameAndSet(long jarg1, CardDatabase jarg1_, String jarg2, String jarg3, long jarg4, Card jarg4_);
	public final static native boolean CardDatabase_loadCardProdMana(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, CardProdMana jarg3_);
	public final static native boolean CardDatabase_getCardDraftRec(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, CardDraftRec jarg3_);
	public final static native long new_CardDatabase();
	public final static native void delete_CardDatabase(long jarg1);
	public final static native String CardDraftRec_author_get(long jarg1, CardDraftRec jarg1_);
	public final static native void CardDraftRec_author_set(long jarg1, CardDraftRec jarg1_, String jarg2);
	public final static native String CardDraftRec_writeup_get(long jarg1, CardDraftRec jarg1_);
	public final static native void CardDraftRec_writeup_set(long jarg1, CardDraftRec jarg1_, String jarg2);
	public final static native int CardDraftRec_rating_get(long jarg1, CardDraftRec jarg1_);
	public final static native void CardDraftRec_rating_set(long jarg1, CardDraftRec jarg1_, int jarg2);
	public final static native long new_CardDraftRec();
	public final static native void delete_CardDraftRec(long jarg1);
	public final static native int CardExpansionList_getBlockCount(long jarg1, CardExpansionList jarg1_);
	public final static native long CardExpansionList_getBlock(long jarg1, CardExpansionList jarg1_, int jarg2);
	public final static native String CardExpansionList_getExpansionTitle(long jarg1, CardExpansionList jarg1_, String jarg2);
	public final static native long CardExpansionList_getExpansionById(long jarg1, CardExpansionList jarg1_, String jarg2);
	public final static native void CardExpansionList_parseSetList(long jarg1, CardExpansionList jarg1_, String jarg2);
	public final static native long new_CardExpansionList();
	public final static native void delete_CardExpansionList(long jarg1);
	public final static native void CardList_standardSort(long jarg1, CardList jarg1_);
	public final static native long CardList_card(long jarg1, CardList jarg1_, int jarg2);
	public final static native void CardList_addCard(long jarg1, CardList jarg1_, long jarg2, Card jarg2_);
	public final static native void CardList_addCardAt(long jarg1, CardList jarg1_, long jarg2, Card jarg2_, int jarg3);
	public final static native int CardList_count(long jarg1, CardList jarg1_);
	public final static native int CardList_qty(long jarg1, CardList jarg1_);
	public final static native int CardList_idxOfMvid(long jarg1, CardList jarg1_, int jarg2);
	public final static native void CardList_removeAll(long jarg1, CardList jarg1_);
	public final static native void CardList_removeAt(long jarg1, CardList jarg1_, int jarg2);
	public final static native void CardList_addList(long jarg1, CardList jarg1_, long jarg2, CardList jarg2_);
	public final static native void CardList_shuffle(long jarg1, CardList jarg1_);
	public final static native void CardList_sortByName(long jarg1, CardList jarg1_);
	public final static native String CardList_name(long jarg1, CardList jarg1_);
	public final static native void CardList_setName(long jarg1, CardList jarg1_, String jarg2);
	/**
	 * Underscores inside these suffixes are also written as _1. For example, new_CardList__SWIG_0
	 * resolves to Java_com_prilaren_decked_DeckedJNI_new_1CardList_1_1SWIG_10, with the trailing 0
	 * kept as is. The two constructors differ in their parameters: this one takes none and the
	 * next one takes an existing CardList.
	 */
	public final static native long new_CardList__SWIG_0();
	/**
	 * The source list arrives as a handle and wrapper, so its wrapper stays reachable only while
	 * this constructor runs. The returned long is a separate handle that needs its own
	 * delete_CardList.
	 */
	public final static native long new_CardList__SWIG_1(long jarg1, CardList jarg1_);
	public final static native void delete_CardList(long jarg1);
	public final static native void CardPriceCache_savePrice(long jarg1, CardPriceCache jarg1_, long jarg2, CardPrice jarg2_);
	public final static native boolean CardPriceCache_getPrice(long jarg1, CardPriceCache jarg1_, String jarg2, int jarg3, long jarg4, CardPrice jarg4_);
	/**
	 * This constructor takes a String argument instead of no arguments. The native side receives
	 * it as a jstring at creation time.
	 */
	public final static native long new_CardPriceCache(String jarg1);
	public final static native void delete_CardPriceCache(long jarg1);
	public final static native String CardPriceSource_currency(long jarg1, CardPriceSource jarg1_);
	public final static native String CardPriceSource_url(long jarg1, CardPriceSource jarg1_, long jarg2, Card jarg2_);
	public final static native String CardPriceSource_bulkUrl(long jarg1, CardPriceSource jarg1_, long jarg2, CardList jarg2_);
	public final static native boolean CardPriceSource_hasBulkUrl(long jarg1, CardPriceSource jarg1_);
	public final static native String CardPriceSource_id(long jarg1, CardPriceSource jarg1_);
	public final static native String CardPriceSource_name(long jarg1, CardPriceSource jarg1_);
	public final static native String CardPriceSource_desc(long jarg1, CardPriceSource jarg1_);
	public final static native String CardPriceSource_format(long jarg1, CardPriceSource jarg1_, int jarg2);
	public final static native boolean CardPriceSource_parse(long jarg1, CardPriceSource jarg1_, String jarg2, long jarg3, CardPrice jarg3_, int jarg4);
	/**
	 * No new_CardPriceSource is declared in this class. The only CardPriceSource member that
	 * creates or frees anything is this delete function, which takes a bare handle.
	 */
	public final static native void delete_CardPriceSource(long jarg1);
	public final static native void CardPriceSourceManager_loadProps(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
	public final static native int CardPriceSourceManager_sourceCount(long jarg1, CardPriceSourceManager jarg1_);
	/**
	 * getSource and getSourceById both return bare longs without wrappers. Nothing in their
	 * signatures says who owns the objects behind them.
	 */
	public final static native long CardPriceSourceManager_getSource(long jarg1, CardPriceSourceManager jarg1_, int jarg2);
	public final static native long CardPriceSourceManager_getSourceById(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
	public final static native String CardPriceSourceManager_getProp(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
	public final static native long new_CardPriceSourceManager();
	public final static native void delete_CardPriceSourceManager(long jarg1);
	/**
	 * The MANA_TYPE values are read from native code on each call, like the other _get constants.
	 * Their numeric values are not fixed on the Java side.
	 */
	public final static native int MANA_TYPE_RED_get();
	public final static native int MANA_TYPE_BLUE_get();
	public final static native int MANA_TYPE_GREEN_get();
	public final static native int MANA_TYPE_BLACK_get();
	public final static native int MANA_TYPE_WHITE_get();
	public final static native int MANA_TYPE_COLORLESS_get();
	public final static native int MANA_TYPE_ANY_get();
	/**
	 * mana_get returns a bare long and mana_set takes one, both with no wrapper. Handing over a
	 * value this way keeps nothing on the Java side reachable for it.
	 */
	public final static native long CardProdMana_mana_get(long jarg1, CardProdMana jarg1_);
	public final static native void CardProdMana_mana_set(long jarg1, CardProdMana jarg1_, long jarg2);
	public final static native long new_CardProdMana();
	public final static native void delete_CardProdMana(long jarg1);
	public final static native boolean CardSetIterator_hasNext(long jarg1, CardSetIterator jarg1_);
	public final static native long CardSetIterator_next(long jarg1, CardSetIterator jarg1_);
	public final static native long new_CardSetIterator__SWIG_0();
	/**
	 * Both arguments are bare longs with no wrapper objects. This constructor therefore keeps no
	 * Java object alive for either value while it runs.
	 */
	public final static native long new_CardSetIterator__SWIG_1(long jarg1, long jarg2);
	public final static native void delete_CardSetIterator(long jarg1);
	/**
	 * addCard returns a boolean, and its trailing int is a plain 32-bit value passed with the Card
	 * handle. removeCard, by contrast, identifies the card by String rather than by handle.
	 */
	public final static native boolean CardSet_addCard(long jarg1, CardSet jarg1_, long jarg2, Card jarg2_, int jarg3);
	public final static native void CardSet_removeCard(long jarg1, CardSet jarg1_, String jarg2, int jarg3);
	public final static native void CardSet_getCards(long jarg1, CardSet jarg1_, long jarg2, CardList jarg2_);
	public final static native int CardSet_cardQty(long jarg1, CardSet jarg1_, String jarg2);
	public final static native boolean CardSet_isEmpty(long jarg1, CardSet jarg1_);
	public final static native int CardSet_totalQty(long jarg1, CardSet jarg1_);
	public final static native void CardSet_removeAll(long jarg1, CardSet jarg1_);
	public final static native void CardSet_addAll(long jarg1, CardSet jarg1_, long jarg2, CardSet jarg2_);
	public final static native void CardSet_addList(long jarg1, CardSet jarg1_, long jarg2, CardList jarg2_);
	public final static native long CardSet_iterator(long jarg1, CardSet jarg1_);
	public final static native long new_CardSet__SWIG_0();
	public final static native long new_CardSet__SWIG_1(long jarg1, CardSet jarg1_);
	public final static native void delete_CardSet(long jarg1);
	/**
	 * The foilPrice setter sits apart from its getter further down. The split is harmless, because
	 * lookup uses only the full name.
	 */
	public final static native void CardPrice_foilPrice_set(long jarg1, CardPrice jarg1_, long jarg2, CardSinglePrice jarg2_);
	/**
	 * priceTime travels as a bare long, the same type that timeNow, serializeTime and
	 * deserializeTime use.
	 */
	public final static native void CardPrice_priceTime_set(long jarg1, CardPrice jarg1_, long jarg2);
	public final static native int CardPrice_priceTiming(long jarg1, CardPrice jarg1_);
	public final static native void CardPrice_deserialize(long jarg1, CardPrice jarg1_, String jarg2);
	public final static native String CardPrice_source_get(long jarg1, CardPrice jarg1_);
	public final static native void CardPrice_source_set(long jarg1, CardPrice jarg1_, String jarg2);
	public final static native int CardPrice_mvid_get(long jarg1, CardPrice jarg1_);
	public final static native void CardPrice_mvid_set(long jarg1, CardPrice jarg1_, int jarg2);
	public final static native long CardPrice_regularPrice_get(long jarg1, CardPrice jarg1_);
	public final static native void CardPrice_regularPrice_set(long jarg1, CardPrice jarg1_, long jarg2, CardSinglePrice jarg2_);
	public final static native long CardPrice_foilPrice_get(long jarg1, CardPrice jarg1_);
	public final static native long CardPrice_priceTime_get(long jarg1, CardPrice jarg1_);
	public final static native boolean CardPrice_isFoilApprox(long jarg1, CardPrice jarg1_);
	/**
	 * Prices here are ints counted in cents. A signed 32-bit int therefore tops out at 2147483647
	 * cents, which is 21,474,836.47 in whole currency units. The same limit applies to
	 * CardSinglePrice cents, CollPricerRow and DeckPricer totals.
	 */
	public final static native int CardPrice_foilApproxCents(long jarg1, CardPrice jarg1_);
	public final static native boolean CardPrice_isStale(long jarg1, CardPrice jarg1_);
	public final static native String CardPrice_serialize(long jarg1, CardPrice jarg1_);
	public final static native boolean CardPrice_isValid(long jarg1, CardPrice jarg1_);
	public final static native int CardPrice_priceTimeAgo(long jarg1, CardPrice jarg1_);
	public final static native void CardPrice_setCurrentTime(long jarg1, CardPrice jarg1_);
	/**
	 * Two constructors: __SWIG_0 takes nothing, and __SWIG_1 takes a String. Each returns a handle
	 * that is later released through delete_CardPrice.
	 */
	public final static native long new_CardPrice__SWIG_0();
	public final static native long new_CardPrice__SWIG_1(String jarg1);
	public final static native void delete_CardPrice(long jarg1);
	public final static native int CardSinglePrice_qty_get(long jarg1, CardSinglePrice jarg1_);
	public final static native void CardSinglePrice_qty_set(long jarg1, CardSinglePrice jarg1_, int jarg2);
	public final static native int CardSinglePrice_cents_get(long jarg1, CardSinglePrice jarg1_);
	public final static native void CardSinglePrice_cents_set(long jarg1, CardSinglePrice jarg1_, int jarg2);
	public final static native String CardSinglePrice_link_get(long jarg1, CardSinglePrice jarg1_);
	public final static native void CardSinglePrice_link_set(long jarg1, CardSinglePrice jarg1_, String jarg2);
	public final static native long new_CardSinglePrice();
	public final static native void delete_CardSinglePrice(long jarg1);
	/**
	 * The constructor and destructor come before this class's methods. Order does not matter for
	 * linking.
	 */
	public final static native long new_CardSorter();
	public final static native void delete_CardSorter(long jarg1);
	public final static native void CardSorter_setSortText(long jarg1, CardSorter jarg1_, String jarg2);
	public final static native void CardSorter_setSortType(long jarg1, CardSorter jarg1_, int jarg2);
	public final static native String CardSorter_getSortText(long jarg1, CardSorter jarg1_);
	public final static native int CardSorter_getSortType(long jarg1, CardSorter jarg1_);
	public final static native long CardSorter_getSortColl(long jarg1, CardSorter jarg1_);
	public final static native long CardSorter_getSortDeck(long jarg1, CardSorter jarg1_);
	public final static native void CardSorter_setSortColl(long jarg1, CardSorter jarg1_, long jarg2, CardCollection jarg2_);
	public final static native int CardSorter_listCount(long jarg1, CardSorter jarg1_);
	public final static native long CardSorter_list(long jarg1, CardSorter jarg1_, int jarg2);
	public final static native boolean CardSorter_isMissingList(long jarg1, CardSorter jarg1_, int jarg2);
	public final static native boolean CardSorter_isSideboardList(long jarg1, CardSorter jarg1_, int jarg2);
	/**
	 * numSortTypes, sortType and sortName take no handle. They work without any CardSorter object,
	 * and their int arguments pass through without any range check on the Java side.
	 */
	public final static native int CardSorter_numSortTypes();
	public final static native int CardSorter_sortType(int jarg1);
	public final static native String CardSorter_sortName(int jarg1);
	public final static native void CardSorter_sortDeckByName(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	public final static native void CardSorter_sortDeckByCost(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	public final static native void CardSorter_sortDeckByType(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	public final static native void CardSorter_sortDeckBySet(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	public final static native void CardSorter_sortDeckByRarity(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	public final static native void CardSorter_sortDeckByColor(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
	/**
	 * sortDeck is the only sort here that also takes a CardDatabase. The other sortDeckBy methods
	 * pass only the sorter and the Deck.
	 */
	public final static native void CardSorter_sortDeck(long jarg1, CardSorter jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_);
	public final static native int CardSorter_simpleSortsCount();
	public final static native String CardSorter_simpleSortsTitle(int jarg1);
	/**
	 * flatten takes a CardList plus two same-typed ints and returns an int. As elsewhere, swapping
	 * the ints still compiles and links.
	 */
	public final static native int CardSorter_flatten(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_, int jarg3, int jarg4);
	public final static native void CardSorter_sortListByType(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
	public final static native void CardSorter_sortListByCost(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
	public final static native void CardSorter_sortListByColor(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
	public final static native void CardSorter_sortListByRarity(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
	public final static native void CardTotals_add(long jarg1, CardTotals jarg1_, long jarg2, Card jarg2_, int jarg3);
	public final static native int CardTotals_total(long jarg1, CardTotals jarg1_, String jarg2, String jarg3);
	public final static native void CardTotals_reset(long jarg1, CardTotals jarg1_);
	public final static native int CardTotals_sumTotal(long jarg1, CardTotals jarg1_);
	public final static native long new_CardTotals();
	public final static native void delete_CardTotals(long jarg1);
	/**
	 * These CardUtils functions take only a Card handle and wrapper, with no CardUtils handle.
	 * They work without any object from new_CardUtils.
	 */
	public final static native String CardUtils_imageSdUrl(long jarg1, Card jarg1_);
	public final static native String CardUtils_imageHdUrl(long jarg1, Card jarg1_);
	public final static native String CardUtils_cardSharkChartUrl(long jarg1, Card jarg1_);
	/**
	 * shareDeckUrl puts a String ahead of the Deck handle and wrapper. Because the Deck is not the
	 * first argument, the handle is not in position one for this call.
	 */
	public final static native String CardUtils_shareDeckUrl(String jarg1, long jarg2, Deck jarg2_);
	public final static native String CardUtils_gathererUrl(long jarg1, Card jarg1_);
	public final static native long new_CardUtils();
	public final static native void delete_CardUtils(long jarg1);
	public final static native int CollPricerRow_regCents(long jarg1, CollPricerRow jarg1_);
	public final static native int CollPricerRow_foilCents(long jarg1, CollPricerRow jarg1_);
	public final static native int CollPricerRow_regCount(long jarg1, CollPricerRow jarg1_);
	public final static native int CollPricerRow_foilCount(long jarg1, CollPricerRow jarg1_);
	public final static native String CollPricerRow_title(long jarg1, CollPricerRow jarg1_);
	public final static native long new_CollPricerRow(String jarg1);
	public final static native void delete_CollPricerRow(long jarg1);
	/**
	 * The title and rows accessors touch CollPricerSection data members directly. rows_set takes a
	 * bare long with no wrapper.
	 */
	public final static native void CollPricerSection_title_set(long jarg1, CollPricerSection jarg1_, String jarg2);
	public final static native void CollPricerSection_rows_set(long jarg1, CollPricerSection jarg1_, long jarg2);
	public final static native String CollPricerSection_title_get(long jarg1, CollPricerSection jarg1_);
	public final static native long CollPricerSection_rows_get(long jarg1, CollPricerSection jarg1_);
	public final static native long new_CollPricerSection(String jarg1);
	public final static native void delete_CollPricerSection(long jarg1);
	public final static native int CollPricer_getNumSections(long jarg1, CollPricer jarg1_);
	/**
	 * getSectionRow and isUnpricedRow take two same-typed int indexes. Their order is fixed only
	 * by the native code, so a transposed call still links and runs.
	 */
	public final static native long CollPricer_getSectionRow(long jarg1, CollPricer jarg1_, int jarg2, int jarg3);
	public final static native boolean CollPricer_isUnpricedRow(long jarg1, CollPricer jarg1_, int jarg2, int jarg3);
	public final static native void CollPricer_compile(long jarg1, CollPricer jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, CardCollection jarg3_);
	public final static native String CollPricer_getSectionName(long jarg1, CollPricer jarg1_, int jarg2);
	/**
	 * The capital G is part of the native function name, and JNI names are case-sensitive. Writing
	 * getSectionIndexByName instead would fail with UnsatisfiedLinkError on first call.
	 */
	public final static native int CollPricer_GetSectionIndexByName(long jarg1, CollPricer jarg1_, String jarg2);
	public final static native int CollPricer_getSectionRowCount(long jarg1, CollPricer jarg1_, int jarg2);
	public final static native long CollPricer_getUnpricedCards(long jarg1, CollPricer jarg1_);
	/**
	 * takeNextPrice returns a boolean and receives a Card by handle. Any card it produces comes
	 * back through that Card object, not through the return value.
	 */
	public final static native boolean CollPricer_takeNextPrice(long jarg1, CollPricer jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Card jarg3_);
	public final static native void CollPricer_setPrice(long jarg1, CollPricer jarg1_, long jarg2, Card jarg2_, long jarg3, CardPrice jarg3_);
	public final static native long new_CollPricer();
	public final static native void delete_CollPricer(long jarg1);
	/**
	 * The three CollRow constructors are told apart by their suffix and parameters: none, an
	 * existing CollRow, or three Strings.
	 */
	public final static native long new_CollRow__SWIG_0();
	public final static native long new_CollRow__SWIG_1(long jarg1, CollRow jarg1_);
	public final static native long new_CollRow__SWIG_2(String jarg1, String jarg2, String jarg3);
	public final static native String CollRow_getTitle(long jarg1, CollRow jarg1_);
	public final static native String CollRow_getParam(long jarg1, CollRow jarg1_);
	public final static native String CollRow_getValue(long jarg1, CollRow jarg1_);
	public final static native void CollRow_apply(long jarg1, CollRow jarg1_, long jarg2, SearchCardParams jarg2_, long jarg3, CardCollection jarg3_);
	/**
	 * deserialize and getList are static on the native side here: they take no CollRow handle and
	 * return bare longs.
	 */
	public final static native long CollRow_deserialize(String jarg1);
	public final static native String CollRow_serialize(long jarg1, CollRow jarg1_);
	public final static native long CollRow_getList(String jarg1);
	public final static native long CollRow_getSetList(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, CardExpansionList jarg3_);
	public final static native void delete_CollRow(long jarg1);
	/**
	 * CollRowList_SWIGUpcast maps one bare long to another on the native side, without any wrapper
	 * argument.
	 */
	public final static native long CollRowList_SWIGUpcast(long jarg1);
	/**
	 * new_CollRowList takes a bare long rather than a handle-and-wrapper pair. This call keeps
	 * nothing reachable on the Java side for the value passed in.
	 */
	public final static native long new_CollRowList(long jarg1);
	public final static native void delete_CollRowList(long jarg1);
	/**
	 * The two Strings and the boolean follow the collection. The same-typed Strings can be swapped
	 * without any compile or link error.
	 */
	public final static native String CollectionUtils_postCollToQsUrl(long jarg1, CollectionUtils jarg1_, long jarg2, CardCollection jarg2_, String jarg3, String jarg4, boolean jarg5);
	public final static native long new_CollectionUtils();
	public final static native void delete_CollectionUtils(long jarg1);
	public final static native String DeckFormatter_exportHtml(long jarg1, DeckFormatter jarg1_, long jarg2, CardSorter jarg2_);
	public final static native String DeckFormatter_exportText(long jarg1, DeckFormatter jarg1_, String jarg2, long jarg3, CardSorter jarg3_);
	public final static native String DeckFormatter_exportMtgoText(long jarg1, DeckFormatter jarg1_);
	public final static native String DeckFormatter_exportDec(long jarg1, DeckFormatter jarg1_);
	public final static native void DeckFormatter_setTextSignature(long jarg1, DeckFormatter jarg1_, String jarg2);
	/**
	 * The Deck wrapper is kept reachable only for the duration of this constructor call. Nothing
	 * in this signature keeps that Deck alive once the call returns.
	 */
	public final static native long new_DeckFormatter(long jarg1, Deck jarg1_);
	public final static native void delete_DeckFormatter(long jarg1);
	public final static native void DeckLoader_loadMwDec(long jarg1, DeckLoader jarg1_, String jarg2);
	public final static native void DeckLoader_loadDec(long jarg1, DeckLoader jarg1_, String jarg2);
	public final static native String DeckLoader_warnings(long jarg1, DeckLoader jarg1_);
	public final static native int DeckLoader_warningsCount(long jarg1, DeckLoader jarg1_);
	/**
	 * This constructor passes both a Deck and a CardDatabase as handle-and-wrapper pairs. Each
	 * wrapper is reachable only while the call runs.
	 */
	public final static native long new_DeckLoader(long jarg1, Deck jarg1_, long jarg2, CardDatabase jarg2_);
	public final static native void delete_DeckLoader(long jarg1);
	/**
	 * The two compile variants differ only by the extra CardCollection in __SWIG_1. Each links to
	 * its own native function.
	 */
	public final static native void DeckPricer_compile__SWIG_0(long jarg1, DeckPricer jarg1_, long jarg2, Deck jarg2_, long jarg3, CardDatabase jarg3_);
	public final static native void DeckPricer_compile__SWIG_1(long jarg1, DeckPricer jarg1_, long jarg2, Deck jarg2_, long jarg3, CardDatabase jarg3_, long jarg4, CardCollection jarg4_);
	public final static native void DeckPricer_setPriceCheapest(long jarg1, DeckPricer jarg1_, boolean jarg2);
	public final static native int DeckPricer_totalCents(long jarg1, DeckPricer jarg1_);
	public final static native int DeckPricer_mainCents(long jarg1, DeckPricer jarg1_);
	public final static native int DeckPricer_sbCents(long jarg1, DeckPricer jarg1_);
	public final static native int DeckPricer_fetchCount(long jarg1, DeckPricer jarg1_);
	public final static native void DeckPricer_getMainCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
	public final static native void DeckPricer_getSbCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
	public final static native void DeckPricer_getAllCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
	/**
	 * getPrice returns a bare long with no wrapper, keyed by a String.
	 */
	public final static native long DeckPricer_getPrice(long jarg1, DeckPricer jarg1_, String jarg2);
	public final static native boolean DeckPricer_takeNextPrice(long jarg1, DeckPricer jarg1_, long jarg2, Card jarg2_);
	public final static native void DeckPricer_setPrice(long jarg1, DeckPricer jarg1_, long jarg2, Card jarg2_, long jarg3, CardPrice jarg3_);
	public final static native long new_DeckPricer();
	public final static native void delete_DeckPricer(long jarg1);
	/**
	 * avgCastingCost and factorPercentage return a Java double, which is a 64-bit IEEE 754 value
	 * as JNI's jdouble.
	 */
	public final static native double DeckStats_avgCastingCost(long jarg1, DeckStats jarg1_);
	public final static native long DeckStats_cardTypes(long jarg1, DeckStats jarg1_);
	public final static native long DeckStats_manaCurve(long jarg1, DeckStats jarg1_);
	public final static native long DeckStats_manaSymbols(long jarg1, DeckStats jarg1_);
	public final static native void DeckStats_compile(long jarg1, DeckStats jarg1_, long jarg2, Deck jarg2_);
	public final static native long new_DeckStats();
	public final static native void delete_DeckStats(long jarg1);
	public final static native int DeckStatsAggregate_totalFactors(long jarg1, DeckStatsAggregate jarg1_);
	public final static native int DeckStatsAggregate_factorTotal(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
	public final static native double DeckStatsAggregate_factorPercentage(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
	public final static native String DeckStatsAggregate_factorTitle(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
	public final static native long new_DeckStatsAggregate();
	public final static native void delete_DeckStatsAggregate(long jarg1);
	public final static native int DeckStatsAggregateItem_total(long jarg1, DeckStatsAggregateItem jarg1_);
	public final static native String DeckStatsAggregateItem_title(long jarg1, DeckStatsAggregateItem jarg1_);
	/**
	 * DeckStatsAggregateItem has only this delete function here and no constructor. Its handles
	 * can only come from outside this class's new_ functions.
	 */
	public final static native void delete_DeckStatsAggregateItem(long jarg1);
	/**
	 * Only the __SWIG_0 forms of sb and main are declared. Each returns a bare long with no
	 * wrapper.
	 */
	public final static native long Deck_sb__SWIG_0(long jarg1, Deck jarg1_);
	public final static native long Deck_main__SWIG_0(long jarg1, Deck jarg1_);
	public final static native String Deck_notes(long jarg1, Deck jarg1_);
	public final static native void Deck_setNotes(long jarg1, Deck jarg1_, String jarg2);
	public final static native long new_Deck__SWIG_0();
	/**
	 * This constructor takes an existing Deck by handle and wrapper and returns a new, separate
	 * handle. The new handle is released through delete_Deck on its own.
	 */
	public final static native long new_Deck__SWIG_1(long jarg1, Deck jarg1_);
	public final static native void delete_Deck(long jarg1);
	public final static native int ManaSymbols_count(long jarg1, ManaSymbols jarg1_);
	public final static native String ManaSymbols_get(long jarg1, ManaSymbols jarg1_, int jarg2);
	/**
	 * These _get and _set calls read and write native global values shared by the whole process.
	 * Nothing in this class synchronizes them, so a set from one thread can be seen by, or race
	 * with, calls on other threads.
	 */
	public final static native String ManaSymbols_MANA_SLASH_get();
	public final static native void ManaSymbols_MANA_SLASH_set(String jarg1);
	public final static native String ManaSymbols_MANA_X_get();
	public final static native void ManaSymbols_MANA_X_set(String jarg1);
	public final static native long new_ManaSymbols(String jarg1);
	public final static native void delete_ManaSymbols(long jarg1);
	public final static native int PriceGraphPoint_dateMonth(long jarg1, PriceGraphPoint jarg1_);
	public final static native int PriceGraphPoint_dateYear(long jarg1, PriceGraphPoint jarg1_);
	public final static native double PriceGraphPoint_price(long jarg1, PriceGraphPoint jarg1_);
	public final static native long new_PriceGraphPoint__SWIG_0();
	/**
	 * The first two parameters are ints and the last is a double. Swapping the two ints still
	 * compiles and links, but the native side then receives them in each other's place.
	 */
	public final static native long new_PriceGraphPoint__SWIG_1(int jarg1, int jarg2, double jarg3);
	public final static native void delete_PriceGraphPoint(long jarg1);
	public final static native void PriceGraph_parse(long jarg1, PriceGraph jarg1_, String jarg2);
	public final static native int PriceGraph_numPoints(long jarg1, PriceGraph jarg1_);
	public final static native long PriceGraph_pointAt(long jarg1, PriceGraph jarg1_, int jarg2);
	/**
	 * cardSharkUrl takes only a Card handle and wrapper. It needs no PriceGraph object even though
	 * it sits among the PriceGraph functions.
	 */
	public final static native String PriceGraph_cardSharkUrl(long jarg1, Card jarg1_);
	public final static native long new_PriceGraph();
	public final static native void delete_PriceGraph(long jarg1);
	public final static native int SearchCardResults_count(long jarg1, SearchCardResults jarg1_);
	/**
	 * getCard passes the CardDatabase, a plain int index and a Card to receive data, and returns
	 * only a boolean. Java checks none of these arguments.
	 */
	public final static native boolean SearchCardResults_getCard(long jarg1, SearchCardResults jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, long jarg4, Card jarg4_);
	public final static native int SearchCardResults_getMvid(long jarg1, SearchCardResults jarg1_, int jarg2);
	public final static native String SearchCardResults_getCardName(long jarg1, SearchCardResults jarg1_, int jarg2);
	public final static native int SearchCardResults_sum(long jarg1, SearchCardResults jarg1_);
	public final static native void SearchCardResults_addMvid(long jarg1, SearchCardResults jarg1_, int jarg2);
	/**
	 * hasNextPage and hasPrevPage return plain booleans computed natively. No paging state is held
	 * in Java.
	 */
	public final static native boolean SearchCardResults_hasNextPage(long jarg1, SearchCardResults jarg1_);
	public final static native boolean SearchCardResults_hasPrevPage(long jarg1, SearchCardResults jarg1_);
	public final static native void SearchCardResults_addString(long jarg1, SearchCardResults jarg1_, String jarg2);
	public final static native int SearchCardResults_stringCount(long jarg1, SearchCardResults jarg1_);
	public final static native String SearchCardResults_getString(long jarg1, SearchCardResults jarg1_, int jarg2);
	public final static native long new_SearchCardResults();
	public final static native void delete_SearchCardResults(long jarg1);
	/**
	 * Two SearchOptionCategory constructors: one with no arguments and one with two Strings.
	 */
	public final static native long new_SearchOptionCategory__SWIG_0();
	public final static native long new_SearchOptionCategory__SWIG_1(String jarg1, String jarg2);
	public final static native String SearchOptionCategory_getTitle(long jarg1, SearchOptionCategory jarg1_);
	public final static native String SearchOptionCategory_getId(long jarg1, SearchOptionCategory jarg1_);
	/**
	 * filter, getSection and getSectionById return bare longs with no wrappers. Ownership of those
	 * objects is not expressed in these signatures.
	 */
	public final static native long SearchOptionCategory_filter(long jarg1, SearchOptionCategory jarg1_, String jarg2);
	public final static native int SearchOptionCategory_getSectionCount(long jarg1, SearchOptionCategory jarg1_);
	public final static native long SearchOptionCategory_getSection(long jarg1, SearchOptionCategory jarg1_, int jarg2);
	public final static native long SearchOptionCategory_getSectionById(long jarg1, SearchOptionCategory jarg1_, String jarg2);
	public final static native void SearchOptionCategory_apply(long jarg1, SearchOptionCategory jarg1_, long jarg2, SearchCardParams jarg2_);
	public final static native String SearchOptionCategory_joinText(long jarg1, SearchOptionCategory jarg1_, String jarg2, String jarg3);
	public final static native void SearchOptionCategory_reset(long jarg1, SearchOptionCategory jarg1_);
	public final static native void delete_SearchOptionCategory(long jarg1);
	/**
	 * addRow passes the row as a handle plus wrapper. Its wrapper is reachable only for this call.
	 */
	public final static native void SearchOptionFilter_addRow(long jarg1, SearchOptionFilter jarg1_, long jarg2, SearchOptionRow jarg2_);
	public final static native int SearchOptionFilter_getRowCount(long jarg1, SearchOptionFilter jarg1_);
	public final static native long SearchOptionFilter_getRow(long jarg1, SearchOptionFilter jarg1_, int jarg2);
	public final static native long new_SearchOptionFilter();
	public final static native void delete_SearchOptionFilter(long jarg1);
	public final static native String SearchOptionRow_getTitle(long jarg1, SearchOptionRow jarg1_);
	public final static native boolean SearchOptionRow_isChecked(long jarg1, SearchOptionRow jarg1_);
	public final static native void SearchOptionRow_setChecked(long jarg1, SearchOptionRow jarg1_, boolean jarg2);
	public final static native String SearchOptionRow_getValue(long jarg1, SearchOptionRow jarg1_);
	public final static native String SearchOptionRow_getParam(long jarg1, SearchOptionRow jarg1_);
	public final static native String SearchOptionRow_getId(long jarg1, SearchOptionRow jarg1_);
	public final static native void SearchOptionRow_apply(long jarg1, SearchOptionRow jarg1_, long jarg2, SearchCardParams jarg2_);
	/**
	 * The two constructors take two and four Strings. Since every parameter is a String,
	 * reordering them at a call site passes unchecked.
	 */
	public final static native long new_SearchOptionRow__SWIG_0(String jarg1, String jarg2);
	public final static native long new_SearchOptionRow__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4);
	public final static native void delete_SearchOptionRow(long jarg1);
	public final static native long new_SearchOptionSection__SWIG_0();
	public final static native long new_SearchOptionSection__SWIG_1(String jarg1, String jarg2);
	public final static native String SearchOptionSection_getTitle(long jarg1, SearchOptionSection jarg1_);
	public final static native String SearchOptionSection_getId(long jarg1, SearchOptionSection jarg1_);
	public final static native int SearchOptionSection_getRowCount(long jarg1, SearchOptionSection jarg1_);
	public final static native long SearchOptionSection_getRow(long jarg1, SearchOptionSection jarg1_, int jarg2);
	public final static native long SearchOptionSection_getRowById(long jarg1, SearchOptionSection jarg1_, String jarg2);
	public final static native void SearchOptionSection_reset(long jarg1, SearchOptionSection jarg1_);
	public final static native void SearchOptionSection_apply(long jarg1, SearchOptionSection jarg1_, long jarg2, SearchCardParams jarg2_);
	public final static native void delete_SearchOptionSection(long jarg1);
	/**
	 * new_SearchOptions is declared before its methods, and init, reset and apply each take the
	 * handle and wrapper pair.
	 */
	public final static native long new_SearchOptions();
	public final static native void delete_SearchOptions(long jarg1);
	public final static native void SearchOptions_apply(long jarg1, SearchOptions jarg1_, long jarg2, SearchCardParams jarg2_);
	public final static native void SearchOptions_init(long jarg1, SearchOptions jarg1_);
	public final static native void SearchOptions_reset(long jarg1, SearchOptions jarg1_);
	public final static native long SearchOptions_getCategory(long jarg1, SearchOptions jarg1_, String jarg2);
	public final static native String SearchOptions_getCategoryText(long jarg1, SearchOptions jarg1_, String jarg2);
	public final static native void SearchOptions_setExpansionList(long jarg1, SearchOptions jarg1_, long jarg2, CardExpansionList jarg2_);
	/**
	 * saveSelection returns a String, and restoreSelection takes a String as its only extra
	 * argument.
	 */
	public final static native String SearchOptions_saveSelection(long jarg1, SearchOptions jarg1_);
	public final static native void SearchOptions_restoreSelection(long jarg1, SearchOptions jarg1_, String jarg2);
	public final static native void Card_setQty(long jarg1, Card jarg1_, int jarg2);
	public final static native boolean Card_isEmpty(long jarg1, Card jarg1_);
	public final static native boolean Card_isCreature(long jarg1, Card jarg1_);
	public final static native boolean Card_isArtifact(long jarg1, Card jarg1_);
	public final static native boolean Card_isInstant(long jarg1, Card jarg1_);
	public final static native boolean Card_isSorcery(long jarg1, Card jarg1_);
	public final static native boolean Card_isPlaneswalker(long jarg1, Card jarg1_);
	public final static native boolean Card_isEnchantment(long jarg1, Card jarg1_);
	public final static native boolean Card_isLand(long jarg1, Card jarg1_);
	/**
	 * isFormatLegal and isColor take a plain int. Any int value passes through JNI unchecked.
	 */
	public final static native boolean Card_isFormatLegal(long jarg1, Card jarg1_, int jarg2);
	public final static native boolean Card_isMoneyRare(long jarg1, Card jarg1_);
	public final static native boolean Card_isSplitCard(long jarg1, Card jarg1_);
	public final static native boolean Card_isBasicLand(long jarg1, Card jarg1_);
	public final static native boolean Card_isDaySide(long jarg1, Card jarg1_);
	public final static native boolean Card_isNightSide(long jarg1, Card jarg1_);
	/**
	 * transformMvid returns an int of the same type as mvid, so the two results can be compared
	 * directly.
	 */
	public final static native int Card_transformMvid(long jarg1, Card jarg1_);
	public final static native boolean Card_isColor(long jarg1, Card jarg1_, int jarg2);
	public final static native String Card_power(long jarg1, Card jarg1_);
	public final static native String Card_toughness(long jarg1, Card jarg1_);
	public final static native String Card_typeAndPt(long jarg1, Card jarg1_);
	public final static native String Card_name(long jarg1, Card jarg1_);
	public final static native String Card_text(long jarg1, Card jarg1_);
	public final static native String Card_expansion(long jarg1, Card jarg1_);
	public final static native String Card_rarity(long jarg1, Card jarg1_);
	public final static native String Card_specialType(long jarg1, Card jarg1_);
	public final static native String Card_type(long jarg1, Card jarg1_);
	public final static native int Card_mvid(long jarg1, Card jarg1_);
	public final static native String Card_manaCost(long jarg1, Card jarg1_);
	public final static native int Card_cmc(long jarg1, Card jarg1_);
	public final static native int Card_qty(long jarg1, Card jarg1_);
	public final static native int Card_draftRating(long jarg1, Card jarg1_);
	public final static native int Card_colorOrder(long jarg1, Card jarg1_);
	public final static native long new_Card();
	public final static native void delete_Card(long jarg1);
	/**
	 * Only the __SWIG_2 constructor of RolCollRow is declared, and no delete_RolCollRow appears in
	 * this class.
	 */
	public final static native long new_RolCollRow__SWIG_2(long jarg1, RolCollRow jarg1_);
	public final static native int RolCollRow_count(long jarg1, RolCollRow jarg1_);
	public final static native long RolCollRow_get(long jarg1, RolCollRow jarg1_, int jarg2);
	/**
	 * The COLORORDER values are ints read from native code on each call, the same type that
	 * Card_colorOrder returns.
	 */
	public final static native int COLORORDER_LAND_get();
	public final static native int COLORORDER_BLACK_get();
	public final static native int COLORORDER_RED_get();
	public final static native int COLORORDER_BLUE_get();
	public final static native int COLORORDER_GREEN_get();
	public final static native int COLORORDER_WHITE_get();
	public final static native int COLORORDER_GOLD_get();
	public final static native int COLORORDER_ARTIFACT_get();
	public final static native int COLORORDER_BASICLAND_get();
	/**
	 * EMPTY_EXPANSION_get returns a bare long for a native global, while EMPTY_EXPANSION_set takes
	 * a handle and wrapper. Writing through the setter changes that global for every caller.
	 */
	public final static native long EMPTY_EXPANSION_get();
	public final static native void EMPTY_EXPANSION_set(long jarg1, CardExpansion jarg1_);
	public final static native String CardExpansion_getId(long jarg1, CardExpansion jarg1_);
	public final static native String CardExpansion_getTitle(long jarg1, CardExpansion jarg1_);
	/**
	 * new_CardExpansion is declared separately from delete_CardExpansion further down. Both still
	 * link by name regardless of their placement.
	 */
	public final static native long new_CardExpansion();
	/**
	 * These globals travel as bare longs in both directions. A set call therefore keeps nothing
	 * reachable on the Java side for the value passed in.
	 */
	public final static native long SortTypesList_get();
	public final static native void SortTypesList_set(long jarg1);
	public final static native long SortNames_get();
	public final static native void SortNames_set(long jarg1);
	public final static native void delete_CardExpansion(long jarg1);

	static {
		// Runs once, when DeckedJNI is initialized, which happens on the first call to any of its
		// static methods. The name is mapped per platform, so "decked-jni" becomes
		// libdecked-jni.so on Linux. If loading fails, the UnsatisfiedLinkError propagates from
		// this initializer, and any later use of the class throws NoClassDefFoundError.
		System.loadLibrary("decked-jni");
	}
}
