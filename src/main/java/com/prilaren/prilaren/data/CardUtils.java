/*
 * Converts between CardList objects, int arrays of card mvid values and read-only java.util.List
 * views over cards. The int-array form is rebuilt through DeckedApp.loadCard, one call per id, in
 * array order. The List forms are index views over a CardList and not element-by-element copies.
 */
package com.prilaren.prilaren.data;

import android.content.Context;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.DeckedApp;

import java.util.AbstractList;
import java.util.List;

/**
 * Various utilities
 */
public class CardUtils {

    static public CardList cardListfromIntArray(Context ctx, int[] arr) {
        CardList cl = new CardList();

        for (int mvid: arr) {
            // Keeps array order. An empty array gives an empty CardList.
            cl.addCard(DeckedApp.loadCard(ctx, mvid));
        }

        return cl;
    }

    static public int[] asIntArray(CardList cl) {
        int[] ret = new int[cl.count()];

        for (int i=0;i<ret.length;i++) {
            // Stores each card's mvid in list order, the inverse of cardListfromIntArray.
            ret[i] = cl.card(i).mvid();
        }

        return ret;
    }


    static public List<Card> asList(final CardList cl) {
        // The view reads cl on every call, so later changes to cl show through.
        return new AbstractList<Card>() {

            @Override
            public Card get(int i) {
                return cl.card(i);
            }

            @Override
            public int size() {
                return cl.count();
            }
        };
    }

    static public List<Card> asList(final com.prilaren.decked.CardSet cs) {
        // Unlike the overload above, this wraps a new CardList that is passed to cs.getCards once,
        // when asList is called.
        final CardList cl = new CardList();
        cs.getCards(cl);

        return new AbstractList<Card>() {

            @Override
            public Card get(int i) {
                return cl.card(i);
            }

            @Override
            public int size() {
                return cl.count();
            }
        };
    }


}
