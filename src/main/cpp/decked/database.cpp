#include "database.h"
#include "util.h"

#include <sqlite3.h>

namespace Decked {

typedef lock_guard<recursive_mutex> Guard;

namespace {

// A value bound to a '?' of a statement
struct Bind {
    bool isInt;
    int i;
    string s;
    Bind(int v) : isInt(true), i(v) {}
    Bind(const string& v) : isInt(false), i(0), s(v) {}
};

// Prepared statement that finalizes itself; ok() is false when the SQL did not compile
class Stmt {
public:
    Stmt(sqlite3* db, const string& sql, const vector<Bind>& binds) : mStmt(NULL)
    {
        if (db == NULL || sqlite3_prepare_v2(db, sql.c_str(), -1, &mStmt, NULL) != SQLITE_OK) {
            sqlite3_finalize(mStmt);
            mStmt = NULL;
            return;
        }
        for (size_t i = 0; i < binds.size(); i++) {
            if (binds[i].isInt)
                sqlite3_bind_int(mStmt, (int)i + 1, binds[i].i);
            else
                sqlite3_bind_text(mStmt, (int)i + 1, binds[i].s.c_str(), -1, SQLITE_TRANSIENT);
        }
    }
    ~Stmt() { sqlite3_finalize(mStmt); }
    bool ok() const { return mStmt != NULL; }
    bool step() { return mStmt != NULL && sqlite3_step(mStmt) == SQLITE_ROW; }
    int integer(int col) { return sqlite3_column_int(mStmt, col); }
    string text(int col)
    {
        const unsigned char* t = sqlite3_column_text(mStmt, col);
        return t ? sanitizeUtf8((const char*)t) : string();
    }

private:
    sqlite3_stmt* mStmt;
};

const char* CARD_COLUMNS =
    "card.mvid, card.cardname, card.cardtype, card.manacost, card.power, card.toughness, "
    "card.convertedmanacost, card.cardtext, card.cardset, card.rarity, card.island, card.iscreature, "
    "card.isartifact, card.isinstant, card.issorcery, card.iswhite, card.isblue, card.isblack, "
    "card.isred, card.isgreen, card.transformid, "
    "(SELECT group_concat(l.format) FROM legality l WHERE l.mvid = card.mvid)";

string collTable(int collid)
{
    return "coll_" + intToString(collid);
}

// "5+" means at least 5
bool atLeast(const string& v, int& n)
{
    if (v.size() < 2 || v[v.size() - 1] != '+' || !isint(v.substr(0, v.size() - 1)))
        return false;
    n = stringToInt(v.substr(0, v.size() - 1), 0);
    return true;
}

string likeArg(const string& s)
{
    string ret = "%";
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] == '%' || s[i] == '_' || s[i] == '\\')
            ret += '\\';
        ret += s[i];
    }
    return ret + "%";
}

// The SQL condition for one value of a search parameter; "" for an unknown parameter
string paramCondition(const string& param, const string& value, vector<Bind>& binds)
{
    int n;
    if (param == SEARCH_PARAM_COLOR) {
        static const char* colors[] = { "white", "blue", "black", "red", "green" };
        for (int i = 0; i < 5; i++)
            if (value == colors[i])
                return string("card.is") + colors[i] + " = 1";
        if (value == "colorless")
            return "card.iscolorless = 1";
        if (value == "multicolor")
            return "(card.iswhite + card.isblue + card.isblack + card.isred + card.isgreen) > 1";
        return "0";
    } else if (param == SEARCH_PARAM_CARDTYPE) {
        binds.push_back(Bind(likeArg(value)));
        return "card.cardtype LIKE ? ESCAPE '\\'";
    } else if (param == SEARCH_PARAM_RARITY) {
        binds.push_back(Bind(value));
        return "card.rarity = ?";
    } else if (param == SEARCH_PARAM_EXPANSION) {
        binds.push_back(Bind(value));
        return "card.cardset = ?";
    } else if (param == SEARCH_PARAM_CMC) {
        if (atLeast(value, n)) {
            binds.push_back(Bind(n));
            return "card.convertedmanacost >= ?";
        }
        binds.push_back(Bind(stringToInt(value, -1)));
        return "card.convertedmanacost = ?";
    } else if (param == SEARCH_PARAM_POWER || param == SEARCH_PARAM_TOUGHNESS) {
        string col = "card." + param;
        if (atLeast(value, n)) {
            binds.push_back(Bind(n));
            return "(" + col + " GLOB '[0-9]*' AND CAST(" + col + " AS INTEGER) >= ?)";
        }
        binds.push_back(Bind(value));
        return col + " = ?";
    } else if (param == SEARCH_PARAM_FORMAT) {
        binds.push_back(Bind(value));
        return "EXISTS (SELECT 1 FROM legality l WHERE l.mvid = card.mvid AND l.format = ?)";
    } else if (param == SEARCH_PARAM_PRODCOLOR) {
        binds.push_back(Bind(value));
        return "EXISTS (SELECT 1 FROM prodmana p WHERE p.mvid = card.mvid AND p.color = ?)";
    }
    return "";
}

}

CardDatabase::CardDatabase() : mDb(NULL), mNextCollId(0) {}

CardDatabase::~CardDatabase()
{
    sqlite3_close(mDb);
}

bool CardDatabase::openReadWrite(const string& filename)
{
    Guard g(mLock);
    sqlite3_close(mDb);
    mDb = NULL;
    sqlite3* db = NULL;
    if (sqlite3_open_v2(filename.c_str(), &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_FULLMUTEX, NULL) != SQLITE_OK) {
        sqlite3_close(db);
        return false;
    }
    // Not a card database if this does not compile
    sqlite3_stmt* st = NULL;
    bool ok = sqlite3_prepare_v2(db, "SELECT count(*) FROM card", -1, &st, NULL) == SQLITE_OK;
    sqlite3_finalize(st);
    if (!ok) {
        sqlite3_close(db);
        return false;
    }
    mDb = db;
    return true;
}

bool CardDatabase::loadCard(const string& where, const vector<string>& args, Card& res)
{
    vector<Bind> binds(args.begin(), args.end());
    Stmt st(mDb, string("SELECT ") + CARD_COLUMNS + " FROM card WHERE " + where +
            " ORDER BY card.setorder, card.mvid LIMIT 1", binds);
    if (!st.step())
        return false;
    Card c;
    c.mMvid = st.integer(0);
    c.mName = st.text(1);
    c.mType = st.text(2);
    c.mManaCost = st.text(3);
    c.mPower = st.text(4);
    c.mToughness = st.text(5);
    c.mCmc = st.integer(6);
    c.mText = st.text(7);
    c.mExpansion = st.text(8);
    c.mRarity = st.text(9);
    c.mLand = st.integer(10) != 0;
    c.mCreature = st.integer(11) != 0;
    c.mArtifact = st.integer(12) != 0;
    c.mInstant = st.integer(13) != 0;
    c.mSorcery = st.integer(14) != 0;
    c.mWhite = st.integer(15) != 0;
    c.mBlue = st.integer(16) != 0;
    c.mBlack = st.integer(17) != 0;
    c.mRed = st.integer(18) != 0;
    c.mGreen = st.integer(19) != 0;
    c.mTransformId = st.integer(20);
    vector<string> formats = split(st.text(21), ',');
    for (size_t i = 0; i < formats.size(); i++)
        for (int f = 0; f < 5; f++)
            if (formats[i] == FORMAT_IDS[f])
                c.mLegal |= 1 << f;
    res = c;
    return true;
}

bool CardDatabase::findCard(int mvid, Card& res)
{
    Guard g(mLock);
    return loadCard("card.mvid = ?", vector<string>(1, intToString(mvid)), res);
}

void CardDatabase::findAllByName(const string& name, SearchCardResults& res)
{
    Guard g(mLock);
    res = SearchCardResults();
    Stmt st(mDb, "SELECT mvid, cardname FROM card WHERE cardname = ? COLLATE NOCASE ORDER BY setorder, mvid",
            vector<Bind>(1, Bind(name)));
    while (st.step()) {
        res.mMvids.push_back(st.integer(0));
        res.mNames.push_back(st.text(1));
    }
}

bool CardDatabase::findCardByName(const string& name, Card& res)
{
    Guard g(mLock);
    return loadCard("card.cardname = ? COLLATE NOCASE", vector<string>(1, name), res);
}

bool CardDatabase::findCardByNameAndSet(const string& name, const string& set, Card& res)
{
    Guard g(mLock);
    vector<string> args;
    args.push_back(name);
    args.push_back(set);
    return loadCard("card.cardname = ? COLLATE NOCASE AND card.cardset = ?", args, res);
}

void CardDatabase::searchCards(const SearchCardParams& params, SearchCardResults& results)
{
    Guard g(mLock);
    results = SearchCardResults();

    vector<string> conds;
    vector<Bind> binds;

    if (!params.mText.empty()) {
        string arg = likeArg(params.mText);
        conds.push_back("(card.cardname LIKE ? ESCAPE '\\' OR card.cardtype LIKE ? ESCAPE '\\' "
                        "OR card.cardtext LIKE ? ESCAPE '\\')");
        for (int i = 0; i < 3; i++)
            binds.push_back(Bind(arg));
    }
    if (!params.mName.empty()) {
        conds.push_back("card.cardname LIKE ? ESCAPE '\\'");
        binds.push_back(Bind(likeArg(params.mName)));
    }
    if (!params.mExpansion.empty()) {
        conds.push_back("card.cardset = ?");
        binds.push_back(Bind(params.mExpansion));
    }
    for (size_t i = 0; i < params.mSearches.size(); i++) {
        string any;
        for (size_t j = 0; j < params.mSearches[i].second.size(); j++) {
            string c = paramCondition(params.mSearches[i].first, params.mSearches[i].second[j], binds);
            if (!c.empty())
                any += (any.empty() ? "" : " OR ") + c;
        }
        if (!any.empty())
            conds.push_back("(" + any + ")");
    }
    if (!params.mWhere.empty())
        conds.push_back("(" + params.mWhere + ")");

    bool owned = params.mCollMode == SEARCH_COLL_QTY;
    string from = "card";
    if (owned && params.mMode == SEARCH_MODE_SUM_QTY) {
        from = "card JOIN " + collTable(params.mCollId) + " cq ON cq.mvid = card.mvid";
        conds.push_back("cq.qty > 0");
    } else if (owned) {
        conds.push_back("EXISTS (SELECT 1 FROM " + collTable(params.mCollId) +
                        " cq WHERE cq.mvid = card.mvid AND cq.qty > 0)");
    } else if (params.mCollMode == SEARCH_COLL_NO_QTY) {
        conds.push_back("NOT EXISTS (SELECT 1 FROM " + collTable(params.mCollId) +
                        " cq WHERE cq.mvid = card.mvid AND cq.qty > 0)");
    }

    string where;
    for (size_t i = 0; i < conds.size(); i++)
        where += (i == 0 ? " WHERE " : " AND ") + conds[i];

    if (params.mMode == SEARCH_MODE_SUM_QTY) {
        // Only an owned-cards search has quantities to add up
        if (owned) {
            Stmt st(mDb, "SELECT total(cq.qty) FROM " + from + where, binds);
            if (st.step())
                results.mSum = st.integer(0);
        }
        return;
    }
    if (params.mMode == SEARCH_MODE_DISTINCT_SETS) {
        Stmt st(mDb, "SELECT card.cardset FROM card" + where +
                " GROUP BY card.cardset ORDER BY min(card.setorder), card.cardset", binds);
        while (st.step())
            results.mStrings.push_back(st.text(0));
        return;
    }

    string sql = "SELECT card.mvid, card.cardname";
    if (params.mUnique)
        sql += ", min(card.setorder)";
    sql += " FROM card" + where;
    if (params.mUnique)
        sql += " GROUP BY card.cardname";
    if (params.mSort == SORT_BY_CMC)
        sql += " ORDER BY card.convertedmanacost, card.cardname, card.setorder, card.mvid";
    else if (params.mSort == SORT_BY_COLOR)
        sql += " ORDER BY card.colororder, card.cardname, card.setorder, card.mvid";
    else
        sql += " ORDER BY card.cardname, card.setorder, card.mvid";
    int limit = params.mLimit;
    if (limit > 0) {
        // one row more than a page tells whether there is a next page
        sql += " LIMIT ? OFFSET ?";
        binds.push_back(Bind(limit + 1));
        binds.push_back(Bind(params.mPage * limit));
        results.mPrevPage = params.mPage > 0;
    }
    Stmt st(mDb, sql, binds);
    while (st.step()) {
        if (limit > 0 && (int)results.mMvids.size() == limit) {
            results.mNextPage = true;
            break;
        }
        results.mMvids.push_back(st.integer(0));
        results.mNames.push_back(st.text(1));
    }
}

bool CardDatabase::exec(const string& sql)
{
    return mDb != NULL && sqlite3_exec(mDb, sql.c_str(), NULL, NULL, NULL) == SQLITE_OK;
}

int CardDatabase::attachColl()
{
    Guard g(mLock);
    if (mDb == NULL)
        return 0;
    for (int tries = 0; tries < 100; tries++) {
        int id = ++mNextCollId;
        if (exec("CREATE TEMP TABLE " + collTable(id) + " (mvid INTEGER PRIMARY KEY, qty INTEGER NOT NULL)"))
            return id;
    }
    return 0;
}

void CardDatabase::detachColl(int collid)
{
    Guard g(mLock);
    if (collid > 0)
        exec("DROP TABLE IF EXISTS temp." + collTable(collid));
}

void CardDatabase::setCollQty(int collid, int mvid, int qty)
{
    Guard g(mLock);
    if (collid <= 0)
        return;
    vector<Bind> binds(1, Bind(mvid));
    if (qty > 0) {
        binds.push_back(Bind(qty));
        Stmt st(mDb, "INSERT OR REPLACE INTO " + collTable(collid) + " (mvid, qty) VALUES (?, ?)", binds);
        st.step();
    } else {
        Stmt st(mDb, "DELETE FROM " + collTable(collid) + " WHERE mvid = ?", binds);
        st.step();
    }
}

void CardDatabase::beginTransaction()
{
    Guard g(mLock);
    exec("BEGIN");
}

void CardDatabase::commitTransaction()
{
    Guard g(mLock);
    exec("COMMIT");
}

}
