/*
 * Static helpers that fill list rows for a card, reusing the passed row view or inflating a new
 * one when it is null. setupCardRow fills a plain card row with an optional quantity, name, type,
 * mana cost, thumbnail and set icon. setupCollCardRow fills a collection row. Its count comes from
 * the collection held by CollectionManager, shown from the regular or foil side according to the
 * foil flag. Its minus and plus buttons change that count by one through DemoHelper.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardCollectionItem;
import com.prilaren.prilaren.CollectionManager;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.DemoHelper;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.data.LoadCardImageParams;

public class CardRow {
    public static View setupCardRow(Activity ctx, View v, Card c, boolean hasqty) {
        if (v == null) {
            v = LayoutInflater.from(ctx).inflate(R.layout.list_card_row, null);
        }
        TextView tv = (TextView) v.findViewById(R.id.qtyText);
        if (hasqty) {
            tv.setText(c.qty() + " ");
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        DeckedUtils.setTextViewText(v, R.id.nameText, c.name());
        DeckedUtils.setTextViewText(v, R.id.typeText, c.typeAndPt());
        ManaView mv = (ManaView) v.findViewById(R.id.manaView);
        mv.setMana(c.manaCost());
        CardImageView img = (CardImageView) v.findViewById(R.id.cardImageView);
        LoadCardImageParams p = new LoadCardImageParams(ctx, c);
        p.setThumbnail(true);
        // CardImageView skips reloading when it already shows this card, so a recycled row for the
        // same card keeps its picture.
        img.loadCard(p);
        SetImageView iv = (SetImageView) v.findViewById(R.id.setImageView);
        iv.setExpansion(c.expansion(), c.rarity());
        return v;
    }

    public static View setupCollCardRow(final Activity ctx, View v, final Card c, final boolean foil) {
        if (v == null) {
            v = LayoutInflater.from(ctx).inflate(R.layout.list_card_coll_row, null);
        }
        CardCollection coll = CollectionManager.instance(ctx).getColl();
        // With no collection loaded the quantity is blanked, and the Reg/Foil label keeps whatever
        // a reused row last showed.
        if (null == coll) {
            DeckedUtils.setTextViewText(v, R.id.qtyText, "");
        } else {
            CardCollectionItem item = coll.item(c.mvid());

            String s;
            int color;
            float sz = 30;
            final int regQty = item.getRegularQty();
            final int foilQty = item.getFoilQty();
            // Owning none of either kind shows a gray 0.
            if (regQty == 0 && foilQty == 0) {
                s = "0";
                color = R.color.my_lightgray_text;
            } else {
                // a is the count for the kind this row shows and b the other kind. For a foil row
                // with 2 foil and 3 regular, the text is "2/3" in size 12; with 2 foil and 0
                // regular it is "2" in size 30.
                final int a = foil ? foilQty : regQty, b  = foil ? regQty : foilQty;
                if (b == 0) {
                    s = String.valueOf(a);
                    color = R.color.my_black_text;
                } else {
                    s = a + "/" + b;
                    sz = 12;
                    color = R.color.my_black_text;
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.qtyText);
            // getColor turns the color resource id into the actual color value.
            tv.setTextColor(ctx.getResources().getColor(color));
            tv.setTextSize(sz);
            tv.setText(s);
            DeckedUtils.setTextViewText(v, R.id.regLabel, foil ? "Foil" : "Reg");
        }
        DeckedUtils.setTextViewText(v, R.id.nameText, c.name());
        DeckedUtils.setTextViewText(v, R.id.typeText, c.expansion() + " " + c.rarity());

        CardImageView img = (CardImageView) v.findViewById(R.id.cardImageView);
        LoadCardImageParams p = new LoadCardImageParams(ctx, c);
        p.setThumbnail(true);
        img.loadCard(p);

        SetImageView iv = (SetImageView) v.findViewById(R.id.setImageView);
        iv.setExpansion(c.expansion(), c.rarity());

        Button btn;
        btn = DeckedUtils.findButton(v, R.id.minus_coll_btn);
        // Listeners are set again on every call, so a reused row acts on the card and foil flag it
        // now shows.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DemoHelper.deltaCollQty(ctx, c.mvid(), foil, -1);
            }
        });
        btn = DeckedUtils.findButton(v, R.id.plus_coll_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DemoHelper.deltaCollQty(ctx, c.mvid(), foil, 1);
            }
        });

        return v;
    }

}
