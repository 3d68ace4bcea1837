// The card database: cards.sqlite, opened read-write so collections can attach their tables.
#ifndef DECKED_DATABASE_H
#define DECKED_DATABASE_H

#include <string>
#include <vector>
#include <mutex>

#include "card.h"
#include "search.h"

struct sqlite3;

namespace Decked {
using namespace std;

class CardDatabase {
public:
    CardDatabase();
    ~CardDatabase();

    // False on failure; every later call on an unopened database finds nothing
    bool openReadWrite(const string& filename);
    bool findCard(int mvid, Card& res);
    // Every printing of a name, preferred printing first
    void findAllByName(const string& name, SearchCardResults& res);
    // Case-insensitive, the preferred (lowest setorder) printing
    bool findCardByName(const string& name, Card& res);
    bool findCardByNameAndSet(const string& name, const string& set, Card& res);
    void searchCards(const SearchCardParams& params, SearchCardResults& results);

    // Per-collection quantity tables (temporary, live while the database is open)
    int attachColl();
    void detachColl(int collid);
    // Upserts; qty <= 0 deletes
    void setCollQty(int collid, int mvid, int qty);
    void beginTransaction();
    void commitTransaction();

private:
    CardDatabase(const CardDatabase&);
    CardDatabase& operator=(const CardDatabase&);
#ifndef SWIG
    bool loadCard(const string& where, const vector<string>& args, Card& res);
    bool exec(const string& sql);
#endif

    sqlite3* mDb;
    int mNextCollId;
    recursive_mutex mLock;
};

}

#endif
