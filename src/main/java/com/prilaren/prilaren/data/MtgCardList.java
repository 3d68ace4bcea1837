/*
 * Holds how many of each card sit in one deck location, keyed by card name. Every entry carries
 * this list's loc. addCard is the only method here that changes the map. It creates, replaces or
 * removes entries so that every stored quantity stays above zero, and the totals and arrays are
 * read from the map's current values.
 */
package com.prilaren.prilaren.data;

import java.util.HashMap;
import java.util.Map;

public class MtgCardList {

    /**
     * Keyed by MtgCard.getName(), so two cards with the same name share one entry.
     */
    Map<String, MtgDeckCard> cards = new HashMap<String, MtgDeckCard>();
    String name;
    int loc;

    public MtgCardList(int loc, String name) {
        this.loc = loc;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getTotalCardNumber() {
        int ret = 0;
        for (MtgDeckCard dc : cards.values()) {
            ret += dc.getQty();
        }
        return ret;
    }

    public int getCardQty(String name) {
        MtgDeckCard card = cards.get(name);
        if (card == null) return 0;
        else return card.getQty();
    }

    public MtgDeckCard getCard(String name) {
        return cards.get(name);
    }

    /**
     * Entries are replaced rather than changed in place, keeping the stored card and this list's
     * loc. Example: with an entry of 3, adding -2 stores a new entry of 1, while adding -3 or -5
     * removes the entry. For a card not yet present, a qty of 0 or less changes nothing.
     */
    public void addCard(MtgCard card, int qty) {
        MtgDeckCard dc = getCard(card.getName());
        if (dc == null) {
            if (qty > 0) {
                dc = new MtgDeckCard(card, qty, loc);
                cards.put(card.getName(), dc);
            }
        } else if (dc.getQty() + qty <= 0) {
            cards.remove(card.getName());
        } else {
            MtgDeckCard ndc = new MtgDeckCard(dc.getCard(), dc.getQty() + qty, loc);
            cards.put(card.getName(), ndc);
        }
    }

    public void addCard(MtgCard card) {
        addCard(card, 1);
    }

    /**
     * Merges another list by adding each of its quantities through addCard. Merged entries take
     * this list's loc, not the source list's, and negative sums drop cards as in addCard.
     */
    public void add(MtgCardList cl) {
        for (MtgDeckCard dc : cl.cards.values()) {
            this.addCard(dc.getCard(), dc.getQty());
        }
    }

    /**
     * The array order follows HashMap iteration, which is unspecified and may differ from
     * insertion order.
     */
    public MtgDeckCard[] getCards() {
        return cards.values().toArray(new MtgDeckCard[cards.values().size()]);
    }

    public MtgCard[] getCardObjects() {
        MtgCard[] ret = new MtgCard[cards.size()];
        int i = 0;
        for (MtgDeckCard dc : cards.values()) {
            ret[i++] = dc.getCard();
        }
        return ret;
    }

}
