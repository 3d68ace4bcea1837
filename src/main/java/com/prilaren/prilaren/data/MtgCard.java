/*
 * Wraps one row of the card table, keyed by mvid, and loads it lazily. Constructing an instance
 * runs no query; the first getter that needs data runs a single query that fills every field at
 * once, and name doubles as the loaded marker. Static helpers convert between mvid arrays and
 * instances without querying, and manaCostToSymbols splits a mana cost string into symbol tokens.
 */
package com.prilaren.prilaren.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MtgCard {
    public enum COLOR {
        White, Blue, Black, Red, Green, Gold, Land, Colorless
    }

    int mvid;
    MtgCardDb db;

    boolean artifact;

    public boolean isInstant() {
        loadCard();
        return instant;
    }

    public boolean isSorcery() {
        loadCard();
        return sorcery;
    }

    public boolean isArtifact() {
        loadCard();
        return artifact;
    }

    boolean instant;
    boolean sorcery;

    String name;
    String set;
    String manaCost;
    int manaCostNumber;
    COLOR color;
    String type;
    String power;
    String toughness;
    String text;
    String rarity;
    int colorOrder;
    boolean land;
    boolean creature;
    String specialType;
    int transformId;

    public int getMvid() {
        return mvid;
    }

    public COLOR getColor() {
        loadCard();
        return color;
    }

    public String getType() {
        loadCard();
        return type;
    }

    public String getManaCost() {
        loadCard();
        return manaCost;
    }

    public int getManaCostNumber() {
        loadCard();
        return manaCostNumber;
    }

    public String getPower() {
        loadCard();
        return power;
    }

    public String getToughness() {
        loadCard();
        return toughness;
    }

    public String getText() {
        loadCard();
        return text;
    }

    public String getSet() {
        loadCard();
        return set;
    }

    public String getRarity() {
        loadCard();
        return rarity;
    }

    public String getName() {
        loadCard();
        return name;
    }

    public MtgCardDb getDb() {
        return db;
    }

    public boolean isLand() {
        loadCard();
        return land;
    }

    public boolean isCreature() {
        loadCard();
        return creature;
    }

    public int getColorOrder() {
        loadCard();
        return colorOrder;
    }

    public String getSpecialType() {
        loadCard();
        return specialType;
    }

    public int getTransformId() {
        loadCard();
        return transformId;
    }

    /**
     * The transformId test runs first, so specialType is compared only for cards that have a
     * transform partner.
     */
    public boolean isNightSide() {
        return getTransformId() != 0 && getSpecialType().equals("transform-night");
    }

    public boolean isDaySide() {
        return getTransformId() != 0 && getSpecialType().equals("transform-day");
    }

    /**
     * For a night side this builds a new, unloaded instance for the partner id; every other card,
     * including cards with no transform, returns itself.
     */
    public MtgCard getDaySide() {
        return isNightSide() ? getTransform() : this;
    }

    /**
     * Each call creates a fresh, unloaded instance; a transform id of 0 gives null.
     */
    public MtgCard getTransform() {
        int xfid = getTransformId();
        return (xfid == 0 ? null : new MtgCard(db, xfid));
    }

    public boolean isLoaded() {
        return name != null;
    }

    public MtgCard(MtgCardDb db, int mvid) {
        this.mvid = mvid;
        this.db = db;
    }

    /**
     * Precondition: a row with this mvid exists; on an empty cursor moveToFirst returns false and
     * the first getString throws. The column indexes below follow the select list order, so both
     * must change together.
     */
    void loadCard() {
        if (!isLoaded()) {
            Cursor cs = db
                    .rawQuery(
                            "select cardname, cardtype, manacost, power, toughness, convertedmanacost, cardtext, cardset, rarity, colororder, island, iscreature, specialtype, transformid,"
                                    + "isblue,isblack,iswhite,isgreen,isred,iscolorless,isartifact,isinstant,issorcery from card where mvid=?",
                            new String[]{String.valueOf(mvid)});
            cs.moveToFirst();
            name = cs.getString(0);
            type = cs.getString(1);
            manaCost = cs.getString(2);
            power = cs.getString(3);
            // Empty power and toughness strings are stored as null, so callers see null rather
            // than an empty string.
            if (power.length() == 0) power = null;
            toughness = cs.getString(4);
            if (toughness.length() == 0) toughness = null;
            manaCostNumber = cs.getInt(5);
            text = cs.getString(6);
            set = cs.getString(7);
            rarity = cs.getString(8);
            colorOrder = cs.getInt(9);
            land = cs.getInt(10) != 0;
            creature = cs.getInt(11) != 0;
            specialType = cs.getString(12);
            transformId = cs.getInt(13);
            int blue = cs.getInt(14);
            int black = cs.getInt(15);
            int white = cs.getInt(16);
            int green = cs.getInt(17);
            int red = cs.getInt(18);
            int colorless = cs.getInt(19);
            // Only the five colour flags are summed, so two or more gives Gold: blue=1 and red=1
            // sum to 2. A single colour is then matched in the order blue, black, white, green,
            // red. With none of those set, colorless picks Land or Colorless, and a row with no
            // flag set leaves color null.
            if (blue + black + white + green + red > 1) {
                color = COLOR.Gold;
            } else if (blue == 1) {
                color = COLOR.Blue;
            } else if (black == 1) {
                color = COLOR.Black;
            } else if (white == 1) {
                color = COLOR.White;
            } else if (green == 1) {
                color = COLOR.Green;
            } else if (red == 1) {
                color = COLOR.Red;
            } else if (colorless == 1) {
                color = land ? COLOR.Land : COLOR.Colorless;
            }
            artifact = cs.getInt(20) != 0;
            instant = cs.getInt(21) != 0;
            sorcery = cs.getInt(22) != 0;
            cs.close();
        }
    }

    /**
     * Builds unloaded instances that share one db; no query runs until a getter is called.
     */
    public static MtgCard[] cardsFromInts(int[] mvids, MtgCardDb db) {
        MtgCard[] cards = new MtgCard[mvids.length];
        for (int i = 0; i < mvids.length; i++) {
            cards[i] = new MtgCard(db, mvids[i]);
        }
        return cards;
    }

    /**
     * getMvid does not call loadCard, so converting back never queries the database.
     */
    public static int[] intsFromCards(MtgCard[] cards) {
        int[] ids = new int[cards.length];
        for (int i = 0; i < cards.length; i++) {
            ids[i] = cards[i].getMvid();
        }
        return ids;
    }

    public static int[] intsFromCards(List<MtgCard> cards) {
        int[] ids = new int[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            ids[i] = cards.get(i).getMvid();
        }
        return ids;
    }

    /**
     * Triggers a load for the name and matches the five names exactly and case-sensitively.
     */
    public boolean isBasicLand() {
        String name = getName();
        return name.equals("Forest") || name.equals("Mountain") || name.equals("Plains") || name.equals("Swamp") || name.equals("Island");
    }

    /*
     * Split out mana cost.  Special Cases:
     *   {...} handled as string, braces stripped and '/' removed
     *   '/' becomes slash and the following character is skipped
     *   numbers 10 to 16 become one symbol
     *   everything else becomes single character
     */
    public static List<String> manaCostToSymbols(String manaCost) {
        // Tokens for "15G" are ["15", "G"], for "17" they are ["1", "7"], and for "{W/U}" they are
        // ["WU"]; an empty string gives an empty list.
        List<String> mana = new ArrayList<String>();
        for (int i = 0; i < manaCost.length(); i++) {
            String s;

            char ch = manaCost.charAt(i);
            if (ch == '{') {
                int j = i;
                while (manaCost.charAt(j) != '}') j++;

                s = manaCost.substring(i + 1, j).replace("/", "");
                mana.add(s);

                // i is left on the closing brace, and the loop's i++ moves past it.
                i = j;
            } else if (ch == '/') {
                mana.add("slash");
                // For "W/U" this yields ["W", "slash"], because the U after the slash is skipped
                // by this i++ and the loop's own.
                i++;
            } else {
                s = String.valueOf(ch);
                // The bound check keeps charAt(i + 1) in range when 1 is the last character.
                if (ch == '1' && i < manaCost.length() - 1) {
                    char ch2 = manaCost.charAt(i + 1);
                    if (ch2 >= '0' && ch2 <= '6') {
                        s = manaCost.substring(i, i + 2);
                        i++;
                    }
                }
                mana.add(s);
            }
        }
        return mana;
    }
}
