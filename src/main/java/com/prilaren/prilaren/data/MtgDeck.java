/*
 * A deck with a name and note and three card lists: main, sideboard and star. Each list is created
 * with its matching DECKLOC constant, so the entries it stores carry that location. addCard
 * chooses the list by location code.
 */
package com.prilaren.prilaren.data;

public class MtgDeck {
    String name = "";
    String note = "";
    MtgCardList main = new MtgCardList(MtgDeckCard.DECKLOC_MAIN, "Main Deck");
    MtgCardList sb = new MtgCardList(MtgDeckCard.DECKLOC_SB, "Sideboard");
    MtgCardList star = new MtgCardList(MtgDeckCard.DECKLOC_STAR, "Star");

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void addCard(MtgCard card, int loc, int qty) {
        // Any code other than SB or MAIN, including DECKLOC_NULL, goes to the star list.
        MtgCardList cl = (loc == MtgDeckCard.DECKLOC_SB ? sb : (loc == MtgDeckCard.DECKLOC_MAIN ? main : star));
        cl.addCard(card, qty);
    }

    public MtgCardList getMain() {
        return main;
    }

    public MtgCardList getSb() {
        return sb;
    }

    public MtgCardList getStar() {
        return star;
    }
}
