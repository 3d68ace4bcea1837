/*
 * Empty subclass of CardPagerActivity that inherits all of its behaviour unchanged.
 */
package com.prilaren.prilaren;

public class CardPagerActivity_Coll extends CardPagerActivity {}
