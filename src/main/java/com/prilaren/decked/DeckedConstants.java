/*
 * Exposes sort, collection-search and search-mode codes as ints, and search parameter keys as
 * strings. Every value is read from native getters when the interface is initialized, so the
 * native side must be reachable on first access. Because they are not compile-time constants, the
 * fields are not inlined into callers and cannot be used as switch case labels. Their actual
 * values are known only at runtime.
 */
package com.prilaren.decked;

public interface DeckedConstants {
  /**
   * The SORT_BY_* codes are plain ints, with no enum type, as are the int groups below.
   */
  public static final int SORT_BY_CMC = DeckedJNI.SORT_BY_CMC_get();
  public static final int SORT_BY_NAME = DeckedJNI.SORT_BY_NAME_get();
  public static final int SORT_BY_COLOR = DeckedJNI.SORT_BY_COLOR_get();
  /**
   * The SEARCH_COLL_* codes form a separate group from the SEARCH_MODE_* codes that follow.
   */
  public static final int SEARCH_COLL_NA = DeckedJNI.SEARCH_COLL_NA_get();
  public static final int SEARCH_COLL_QTY = DeckedJNI.SEARCH_COLL_QTY_get();
  public static final int SEARCH_COLL_NO_QTY = DeckedJNI.SEARCH_COLL_NO_QTY_get();
  public static final int SEARCH_MODE_NORMAL = DeckedJNI.SEARCH_MODE_NORMAL_get();
  public static final int SEARCH_MODE_SUM_QTY = DeckedJNI.SEARCH_MODE_SUM_QTY_get();
  public static final int SEARCH_MODE_DISTINCT_SETS = DeckedJNI.SEARCH_MODE_DISTINCT_SETS_get();
  /**
   * These keys are Strings, unlike the int codes above, and are likewise fetched natively at
   * initialization.
   */
  public static final String SEARCH_PARAM_EXPANSION = DeckedJNI.SEARCH_PARAM_EXPANSION_get();
  public static final String SEARCH_PARAM_RARITY = DeckedJNI.SEARCH_PARAM_RARITY_get();
  public static final String SEARCH_PARAM_FORMAT = DeckedJNI.SEARCH_PARAM_FORMAT_get();
  public static final String SEARCH_PARAM_COLOR = DeckedJNI.SEARCH_PARAM_COLOR_get();
  public static final String SEARCH_PARAM_PRODCOLOR = DeckedJNI.SEARCH_PARAM_PRODCOLOR_get();
  public static final String SEARCH_PARAM_POWER = DeckedJNI.SEARCH_PARAM_POWER_get();
  public static final String SEARCH_PARAM_TOUGHNESS = DeckedJNI.SEARCH_PARAM_TOUGHNESS_get();
  public static final String SEARCH_PARAM_CMC = DeckedJNI.SEARCH_PARAM_CMC_get();
  public static final String SEARCH_PARAM_CARDTYPE = DeckedJNI.SEARCH_PARAM_CARDTYPE_get();
}
