/*
 * Static entry point to free native functions and globals. It implements DeckedConstants, so the
 * constants can be used unqualified. Global getters return null for a zero pointer and otherwise a
 * non-owning wrapper. Values that native code creates, such as times and split results, come back
 * as owning wrappers. The string, number, time and property-file helpers pass their arguments
 * unchanged to DeckedJNI.
 */
package com.prilaren.decked;

public class Decked implements DeckedConstants {
  public static void setSortNames(SWIGTYPE_p_p_char value) {
    DeckedJNI.SortNames_set(SWIGTYPE_p_p_char.getCPtr(value));
  }

  public static SWIGTYPE_p_p_char getSortNames() {
    long cPtr = DeckedJNI.SortNames_get();
    // A zero pointer becomes null. Otherwise false marks the wrapper as a view, so deleting it
    // never frees the global.
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_char(cPtr, false);
  }

  public static void setSortTypesList(SWIGTYPE_p_Decked__CardSortType value) {
    DeckedJNI.SortTypesList_set(SWIGTYPE_p_Decked__CardSortType.getCPtr(value));
  }

  public static SWIGTYPE_p_Decked__CardSortType getSortTypesList() {
    long cPtr = DeckedJNI.SortTypesList_get();
    return (cPtr == 0) ? null : new SWIGTYPE_p_Decked__CardSortType(cPtr, false);
  }

  public static String encrypt(String plain, String salt) {
    // The Java layer adds no processing; both strings go straight to native code, and decrypt
    // below does the same.
    return DeckedJNI.encrypt(plain, salt);
  }

  public static String decrypt(String encrypt, String salt) {
    return DeckedJNI.decrypt(encrypt, salt);
  }

  public static void setEMPTY_EXPANSION(CardExpansion value) {
    DeckedJNI.EMPTY_EXPANSION_set(CardExpansion.getCPtr(value), value);
  }

  public static CardExpansion getEMPTY_EXPANSION() {
    long cPtr = DeckedJNI.EMPTY_EXPANSION_get();
    // Same pattern as the other global getters: null on zero, otherwise a non-owning
    // CardExpansion.
    return (cPtr == 0) ? null : new CardExpansion(cPtr, false);
  }

  public static String boolToString(boolean b) {
    return DeckedJNI.boolToString(b);
  }

  public static String intToString(int i) {
    return DeckedJNI.intToString(i);
  }

  public static int stringToInt(String str, int defaultVal) {
    return DeckedJNI.stringToInt(str, defaultVal);
  }

  public static SWIGTYPE_p_time_t timeNow() {
    // Ownership is true here and in deserializeTime, so each returned time wrapper frees its own
    // native value.
    return new SWIGTYPE_p_time_t(DeckedJNI.timeNow(), true);
  }

  public static String serializeTime(SWIGTYPE_p_time_t tm) {
    return DeckedJNI.serializeTime(SWIGTYPE_p_time_t.getCPtr(tm));
  }

  public static SWIGTYPE_p_time_t deserializeTime(String time) {
    return new SWIGTYPE_p_time_t(DeckedJNI.deserializeTime(time), true);
  }

  public static void serializePropertyFile(SWIGTYPE_p_mapT_std__string_std__string_t contents, SWIGTYPE_p_std__string data) {
    // Returns nothing; the result is written into the data object the caller passes.
    DeckedJNI.serializePropertyFile(SWIGTYPE_p_mapT_std__string_std__string_t.getCPtr(contents), SWIGTYPE_p_std__string.getCPtr(data));
  }

  public static boolean deserializePropertyFile(String contents, SWIGTYPE_p_mapT_std__string_std__string_t dest) {
    // Fills the caller's dest map natively and returns the native boolean.
    return DeckedJNI.deserializePropertyFile(contents, SWIGTYPE_p_mapT_std__string_std__string_t.getCPtr(dest));
  }

  public static String lower(String input) {
    return DeckedJNI.lower(input);
  }

  public static boolean isint(String str) {
    return DeckedJNI.isint(str);
  }

  public static String trim(String input) {
    return DeckedJNI.trim(input);
  }

  public static boolean startsWith(String input, String prefix) {
    return DeckedJNI.startsWith(input, prefix);
  }

  public static String slugify(String input) {
    return DeckedJNI.slugify(input);
  }

  public static SWIGTYPE_p_vectorT_std__string_t split(String input, char delim) {
    // The Java char goes to native code as the delimiter, and the resulting vector wrapper owns
    // its native memory.
    return new SWIGTYPE_p_vectorT_std__string_t(DeckedJNI.split(input, delim), true);
  }

  public static String escapeUrl(String str) {
    return DeckedJNI.escapeUrl(str);
  }

}
