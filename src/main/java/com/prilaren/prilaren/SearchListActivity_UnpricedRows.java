/*
 * Adds nothing of its own; it behaves exactly like SearchListActivity.
 */
package com.prilaren.prilaren;

public class SearchListActivity_UnpricedRows extends SearchListActivity {
}
