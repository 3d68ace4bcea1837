/*
 * Pairs a card with a quantity and a deck location code. The class has no setters, so MtgCardList
 * changes a count by storing a new instance.
 */
package com.prilaren.prilaren.data;

public class MtgDeckCard {
    /**
     * MtgDeck sends any code other than MAIN and SB to its star list.
     */
    public static final int DECKLOC_NULL = 0;
    public static final int DECKLOC_MAIN = 1;
    public static final int DECKLOC_SB = 2;
    public static final int DECKLOC_STAR = 3;

    MtgCard card;
    int qty;
    int loc;

    public MtgDeckCard(MtgCard card, int qty, int loc) {
        this.card = card;
        this.qty = qty;
        this.loc = loc;
    }

    public MtgCard getCard() {
        return card;
    }

    public int getQty() {
        return qty;
    }

    public int getLoc() {
        return loc;
    }
}
