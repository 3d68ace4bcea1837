-- The bundled card database: `sqlite3 cards.sqlite < cards.sql`.
-- Table card holds one row per printing (mvid); cardset is the set key of setlist.xml.
-- The printed fields are inserted, the flag and order columns are derived from them below.
BEGIN;

CREATE TABLE card (
    mvid INTEGER PRIMARY KEY,
    cardname TEXT NOT NULL,
    cardtype TEXT NOT NULL DEFAULT '',
    manacost TEXT NOT NULL DEFAULT '',
    power TEXT NOT NULL DEFAULT '',
    toughness TEXT NOT NULL DEFAULT '',
    convertedmanacost INTEGER NOT NULL DEFAULT 0,
    cardtext TEXT NOT NULL DEFAULT '',
    cardset TEXT NOT NULL,
    rarity TEXT NOT NULL,
    colororder INTEGER NOT NULL DEFAULT 0,
    island INTEGER NOT NULL DEFAULT 0,
    iscreature INTEGER NOT NULL DEFAULT 0,
    isblue INTEGER NOT NULL DEFAULT 0,
    isblack INTEGER NOT NULL DEFAULT 0,
    iswhite INTEGER NOT NULL DEFAULT 0,
    isgreen INTEGER NOT NULL DEFAULT 0,
    isred INTEGER NOT NULL DEFAULT 0,
    iscolorless INTEGER NOT NULL DEFAULT 0,
    isartifact INTEGER NOT NULL DEFAULT 0,
    isinstant INTEGER NOT NULL DEFAULT 0,
    issorcery INTEGER NOT NULL DEFAULT 0,
    specialtype TEXT NOT NULL DEFAULT '',
    transformid INTEGER NOT NULL DEFAULT 0,
    setorder INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX card_name ON card (cardname COLLATE NOCASE);
CREATE INDEX card_set ON card (cardset);

-- Formats a card is legal in: standard, modern, extended, edh, legacy
CREATE TABLE legality (
    mvid INTEGER NOT NULL,
    format TEXT NOT NULL,
    PRIMARY KEY (mvid, format)
);

-- Colours of mana a card produces: white, blue, black, red, green, colorless
CREATE TABLE prodmana (
    mvid INTEGER NOT NULL,
    color TEXT NOT NULL,
    PRIMARY KEY (mvid, color)
);

INSERT INTO card (mvid, cardname, cardtype, manacost, power, toughness, convertedmanacost, cardtext, cardset, rarity) VALUES
-- Core Set Prime
(1001, 'Plains', 'Basic Land - Plains', '', '', '', 0, '({T}: Add {W}.)', 'Core Set Prime', 'Common'),
(1002, 'Island', 'Basic Land - Island', '', '', '', 0, '({T}: Add {U}.)', 'Core Set Prime', 'Common'),
(1003, 'Swamp', 'Basic Land - Swamp', '', '', '', 0, '({T}: Add {B}.)', 'Core Set Prime', 'Common'),
(1004, 'Mountain', 'Basic Land - Mountain', '', '', '', 0, '({T}: Add {R}.)', 'Core Set Prime', 'Common'),
(1005, 'Forest', 'Basic Land - Forest', '', '', '', 0, '({T}: Add {G}.)', 'Core Set Prime', 'Common'),
(1105, 'Lantern Vow', 'Instant', 'W', '', '', 1, 'Target creature gets +1/+1 and gains lifelink until end of turn.', 'Core Set Prime', 'Common'),
(1403, 'Ember Whelp', 'Creature - Dragon', '1R', '2', '1', 2, 'Flying, haste', 'Core Set Prime', 'Common'),
(1602, 'Wayfarer''s Compass', 'Artifact', '1', '', '', 1, '{T}: Add one mana of any color.', 'Core Set Prime', 'Common'),
-- Ashen Dawn
(1101, 'Dawnward Sentry', 'Creature - Human Soldier', '1W', '2', '2', 2, 'Vigilance', 'Ashen Dawn', 'Common'),
(1103, 'Oathbound Paladin', 'Creature - Human Knight', '{2/W}{2/W}{2/W}', '3', '3', 6, 'First strike. Other white creatures you control get +1/+1.', 'Ashen Dawn', 'Rare'),
(1204, 'Mistveil Scholar', 'Creature - Human Wizard', '2U', '1', '1', 3, 'When Mistveil Scholar enters the battlefield, draw a card.', 'Ashen Dawn', 'Common'),
(1301, 'Gravemoss Lurker', 'Creature - Zombie', '2B', '3', '2', 3, 'Gravemoss Lurker can''t block.', 'Ashen Dawn', 'Common'),
(1401, 'Ember Whelp', 'Creature - Dragon', '1R', '2', '1', 2, 'Flying, haste', 'Ashen Dawn', 'Common'),
(1504, 'Wildgrowth Ritual', 'Instant', 'G', '', '', 1, 'Target creature gets +3/+3 until end of turn.', 'Ashen Dawn', 'Common'),
(1601, 'Brass Pathfinder', 'Artifact Creature - Construct', '3', '2', '2', 3, 'When Brass Pathfinder dies, draw a card.', 'Ashen Dawn', 'Uncommon'),
(2001, 'Moonlit Apprentice', 'Creature - Human Werewolf', '1G', '2', '2', 2, 'At the beginning of each upkeep, if no spells were cast last turn, transform Moonlit Apprentice.', 'Ashen Dawn', 'Uncommon'),
(2002, 'Howling Moonstalker', 'Creature - Werewolf', '', '4', '4', 0, 'Trample. At the beginning of each upkeep, if a player cast two or more spells last turn, transform Howling Moonstalker.', 'Ashen Dawn', 'Uncommon'),
-- Cinder Reach
(1007, 'Ashen Wastes', 'Land', '', '', '', 0, '{T}: Add {C}.', 'Cinder Reach', 'Common'),
(1102, 'Lantern Vow', 'Instant', 'W', '', '', 1, 'Target creature gets +1/+1 and gains lifelink until end of turn.', 'Cinder Reach', 'Common'),
(1302, 'Withering Hex', 'Sorcery', 'B', '', '', 1, 'Target opponent discards a card.', 'Cinder Reach', 'Common'),
(1303, 'Night Bargain', 'Sorcery', '3BB', '', '', 5, 'You draw three cards and you lose 3 life.', 'Cinder Reach', 'Rare'),
(1402, 'Ember Whelp', 'Creature - Dragon', '1R', '2', '1', 2, 'Flying, haste', 'Cinder Reach', 'Common'),
(1404, 'Cinder Volley', 'Instant', 'R', '', '', 1, 'Cinder Volley deals 3 damage to any target.', 'Cinder Reach', 'Common'),
(1405, 'Forgefire Titan', 'Creature - Giant', '4RR', '6', '5', 6, 'Trample. When Forgefire Titan enters the battlefield, it deals 2 damage to each other creature.', 'Cinder Reach', 'Mythic Rare'),
(1702, 'Blazing Reckoning', 'Sorcery', '2RW', '', '', 4, 'Blazing Reckoning deals 4 damage to target creature. You gain 4 life.', 'Cinder Reach', 'Rare'),
(1801, 'Sanctum of Embers', 'Enchantment', '2R', '', '', 3, 'Creatures you control get +1/+0.', 'Cinder Reach', 'Uncommon'),
-- Tidewater Depths
(1006, 'Glimmering Ford', 'Land', '', '', '', 0, 'Glimmering Ford enters the battlefield tapped. {T}: Add {W} or {U}.', 'Tidewater Depths', 'Uncommon'),
(1201, 'Tidecaller Adept', 'Creature - Merfolk Wizard', '1U', '1', '3', 2, '{T}: Tap target creature.', 'Tidewater Depths', 'Common'),
(1202, 'Sudden Undertow', 'Instant', '1UU', '', '', 3, 'Counter target spell.', 'Tidewater Depths', 'Uncommon'),
(1304, 'Bonecrawler', 'Creature - Skeleton', '1B', '2', '1', 2, '{B}: Regenerate Bonecrawler.', 'Tidewater Depths', 'Common'),
(1501, 'Thornback Boar', 'Creature - Boar', '2G', '3', '3', 3, '', 'Tidewater Depths', 'Common'),
(1502, 'Verdant Surge', 'Sorcery', '1G', '', '', 2, 'Search your library for a basic land card and put it onto the battlefield tapped.', 'Tidewater Depths', 'Common'),
(1701, 'Stormwake Drake', 'Creature - Drake', '2{W/U}{W/U}', '3', '3', 4, 'Flying', 'Tidewater Depths', 'Uncommon'),
(1802, 'Veil of Brine', 'Enchantment - Aura', 'U', '', '', 1, 'Enchant creature. Enchanted creature doesn''t untap during its controller''s untap step.', 'Tidewater Depths', 'Common'),
-- Tides: Sunken Crown
(1104, 'Skyward Pegasus', 'Creature - Pegasus', '2W', '2', '2', 3, 'Flying', 'Tides: Sunken Crown', 'Common'),
(1203, 'Fathom Archivist', 'Creature - Merfolk Wizard', '3U', '2', '4', 4, 'Whenever you cast an instant or sorcery spell, draw a card.', 'Tides: Sunken Crown', 'Rare'),
(1503, 'Elder Grovewarden', 'Creature - Treefolk', '3GG', '4', '6', 5, 'Reach', 'Tides: Sunken Crown', 'Rare'),
(1703, 'Rotroot Shaman', 'Creature - Elf Shaman', '{B/G}{B/G}', '2', '2', 2, 'Deathtouch', 'Tides: Sunken Crown', 'Common'),
(1901, 'Iselle, Tide Sage', 'Planeswalker - Iselle', '2UU', '', '', 4, '+1: Draw a card, then discard a card. -3: Return target creature to its owner''s hand.', 'Tides: Sunken Crown', 'Mythic Rare');

-- The two faces of the transform card point at each other
UPDATE card SET specialtype = 'transform-day', transformid = 2002 WHERE mvid = 2001;
UPDATE card SET specialtype = 'transform-night', transformid = 2001 WHERE mvid = 2002;

-- Types and colours; the night face has no cost but a green colour indicator
UPDATE card SET
    island = cardtype LIKE '%Land%',
    iscreature = cardtype LIKE '%Creature%',
    isartifact = cardtype LIKE '%Artifact%',
    isinstant = cardtype LIKE 'Instant%',
    issorcery = cardtype LIKE 'Sorcery%',
    iswhite = instr(manacost, 'W') > 0,
    isblue = instr(manacost, 'U') > 0,
    isblack = instr(manacost, 'B') > 0,
    isred = instr(manacost, 'R') > 0,
    isgreen = instr(manacost, 'G') > 0;
UPDATE card SET isgreen = 1 WHERE mvid = 2002;
UPDATE card SET iscolorless = (iswhite + isblue + isblack + isred + isgreen) = 0;

-- colororder: white 0, blue 1, black 2, red 3, green 4, multicolour 5, colourless 6, land 7,
-- basic land 8
UPDATE card SET colororder = CASE
    WHEN island AND cardtype LIKE 'Basic Land%' THEN 8
    WHEN island THEN 7
    WHEN iswhite + isblue + isblack + isred + isgreen > 1 THEN 5
    WHEN iswhite THEN 0
    WHEN isblue THEN 1
    WHEN isblack THEN 2
    WHEN isred THEN 3
    WHEN isgreen THEN 4
    ELSE 6 END;

-- setorder: lower is the preferred printing; sets in setlist.xml order
UPDATE card SET setorder = CASE cardset
    WHEN 'Core Set Prime' THEN 1
    WHEN 'Ashen Dawn' THEN 2
    WHEN 'Cinder Reach' THEN 3
    WHEN 'Tidewater Depths' THEN 4
    WHEN 'Tides: Sunken Crown' THEN 5
    ELSE 9 END;

-- Legality goes by name: a card printed in a format's sets is legal in it in every printing
INSERT INTO legality SELECT mvid, 'legacy' FROM card;
INSERT INTO legality SELECT mvid, 'edh' FROM card;
INSERT INTO legality SELECT mvid, 'modern' FROM card WHERE cardname <> 'Forgefire Titan';
INSERT INTO legality SELECT mvid, 'standard' FROM card WHERE cardname IN
    (SELECT cardname FROM card WHERE cardset IN ('Core Set Prime', 'Tidewater Depths', 'Tides: Sunken Crown'));
INSERT INTO legality SELECT mvid, 'extended' FROM card WHERE cardname IN
    (SELECT cardname FROM card WHERE cardset IN ('Core Set Prime', 'Ashen Dawn', 'Cinder Reach', 'Tidewater Depths'));

INSERT INTO prodmana (mvid, color) VALUES
(1001, 'white'), (1002, 'blue'), (1003, 'black'), (1004, 'red'), (1005, 'green'),
(1006, 'white'), (1006, 'blue'), (1007, 'colorless'),
(1602, 'white'), (1602, 'blue'), (1602, 'black'), (1602, 'red'), (1602, 'green');

COMMIT;
