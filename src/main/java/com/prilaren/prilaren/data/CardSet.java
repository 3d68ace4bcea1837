/*
 * Parses the bundled setlist.xml resource once, on the first call to instance(), into blocks of
 * named card set entries. The private constructor feeds the resource stream through
 * InputStreamHelper into parseXml. parseXml fills both the name-to-entry map and the block array.
 * Any IO or XML failure is rethrown as RuntimeException, so instance() either returns a loaded
 * object or throws. Each entry links back to its block and keeps all its XML attributes. getImage
 * turns an entry name into a drawable resource name with a fixed character-stripping rule.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds all the card set information, all blocks and all sets.
 */
public class CardSet {
    CardSetBlock[] blocks;
    Map<String, CardSetEntry> entries = new HashMap<>();

    private CardSet() {
        try {
            new InputStreamHelper() {
                @Override
                public InputStream createStream() {
                    // A relative resource name is resolved against this class's package.
                    InputStream in = CardSet.this.getClass().getResourceAsStream("setlist.xml");

                    if (in == null) {
                        // A missing resource fails loudly here rather than leaving the lists
                        // empty.
                        throw new RuntimeException("Unable to find setlist.xml");
                    }

                    return in;
                }

                @Override
                public void run(InputStream in) throws IOException {
                    parseXml(in);
                }
            }.execute();
        }
        catch(IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void parseXml(InputStream in) throws IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in,"UTF-8");

            Map<String, CardSetBlock> blockMap = new HashMap<>();
            List<CardSetBlock> blockList = new ArrayList<>();

            // Walks every parser event until the document ends. Only start tags named "cardset"
            // are used, at whatever depth they sit.
            while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("cardset")) {


                    CardSetEntry entry = new CardSetEntry();
                    // A duplicate name replaces the earlier map entry, but both entries stay in
                    // their blocks' set lists.
                    entry.name = parser.getAttributeValue(null, "name");

                    for(int i=0;i<parser.getAttributeCount();i++) {
                        // All attributes are copied, including "name" and "block", so getAttribute
                        // can also read those.
                        entry.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }

                    entries.put(entry.name, entry);

                    String blockName = parser.getAttributeValue(null, "block");

                    // Entries are grouped by their "block" attribute even when they are not next
                    // to each other. A missing attribute groups them under a null name.
                    CardSetBlock block = blockMap.get(blockName);
                    if (block == null) {
                        block = new CardSetBlock();
                        block.name = blockName;
                        blockMap.put(blockName, block);
                        blockList.add(block);
                    }

                    block.sets.add(entry);
                    entry.block = block;
                }

                parser.next();
            }

            // Blocks are ordered by first appearance in the file and then reversed. File order A,
            // B, C gives C, B, A. Sets inside each block keep file order.
            Collections.reverse(blockList);

            blocks = blockList.toArray(new CardSetBlock[blockList.size()]);
        }
        catch(XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    public CardSetBlock[] getBlocks() {
        return blocks;
    }

    public CardSetEntry getEntry(String name) {
        // Unknown names return null; the lookup is only logged and does not throw.
        CardSetEntry ret = entries.get(name);

        if (ret == null) {
            Log.i(getClass().getName(), "Set '" + name + "' not found in CardSet.");
        }

        return ret;
    }

    static CardSet instance;
    public static CardSet instance() {
        if (instance == null) {
            // The first call pays the whole XML parse.
            instance = new CardSet();
        }

        return instance;
    }

    public class CardSetBlock {
        List<CardSetEntry> sets = new ArrayList<>();
        String name;

        public String getName () {
            return name;
        }

        public CardSetEntry[] getSets() {
            // Returns a new array each time, so changing it does not alter the block.
            return sets.toArray(new CardSetEntry[sets.size()]);
        }
    }

    public class CardSetEntry {
        String name;
        Map<String,String> attributes = new HashMap<String, String>();
        CardSetBlock block;

        public String getName() {
            return name;
        }

        public CardSetBlock getBlock() {
            return block;
        }

        public String toString() {
            return name;
        }

        public String getAttribute(String attr) {
            return attributes.get(attr);
        }

        public Bitmap getImage(Context ctx) {

            // For example, "Foo: Bar's Set-2.0" becomes "foo_bars_set_20", and the lookup uses
            // "set_foo_bars_set_20".
            String resname = name.toLowerCase().replaceAll(" ", "_").replaceAll(":","")
                    .replaceAll("\\.", "")
                    .replaceAll("\"","")
                    .replaceAll("'","")
                    .replaceAll("-","_");

            int id = ctx.getResources()
                    .getIdentifier("set_"+resname,
                            "drawable",
                            ctx.getPackageName());

            Bitmap bitmap;
            // getIdentifier returns 0 when no drawable of that name exists. The caller then gets
            // null rather than an exception.
            if (id == 0) {
                Log.e(getClass().getName(), "Unable to find set "+resname);
                bitmap = null;
            }
            else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A purgeable decode lets the system drop the bitmap's pixels under memory
                // pressure and decode them again when needed.
                opts.inPurgeable = true;

                bitmap = BitmapFactory.decodeResource(ctx.getResources(), id, opts);
            }

            return bitmap;
        }
    }
}
