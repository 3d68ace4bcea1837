// Card prices: the sources of pricing.yml, one price, and the on-disk price cache.
#ifndef DECKED_PRICING_H
#define DECKED_PRICING_H

#include <string>
#include <vector>
#include <map>
#include <ctime>

namespace Decked {
using namespace std;

class Card;
class CardList;

#ifndef SWIG
// An amount in currency units ("1.25", "1,234.5", "3") as cents; false if s is not one
bool parseAmount(const string& s, int& cents);
#endif

class CardSinglePrice {
public:
    CardSinglePrice();
    int cents;
    int qty;
    string link;
};

class CardPrice {
public:
    int mvid;
    CardSinglePrice regularPrice;
    CardSinglePrice foilPrice;
    time_t priceTime;
    string source;

    CardPrice();
    // A placeholder for source asrc: not valid
    CardPrice(const string& asrc);
    string serialize() const;
    void deserialize(const string& src);
    // Older than the cache keeps prices fresh
    bool isStale() const;
    bool isValid() const;
    void setCurrentTime();
};

// One price source. Its methods are const and safe to call from several threads.
class CardPriceSource {
public:
#ifndef SWIG
    CardPriceSource();
    CardPriceSource(const map<string, string>& props);
#endif
    ~CardPriceSource();

    const string& id() const;
    const string& name() const;
    // Prefix of formatted amounts
    const string& currency() const;
    const string& desc() const;
    // Where to GET the card's price
    string url(const Card& card) const;
    // Fills dest (regular and foil cents, link) from the answer of url(); false if it holds none
    bool parse(const string& src, CardPrice& dest, int mvid) const;
    bool hasBulkUrl() const;
    // A shop page for buying every card of cl
    string bulkUrl(const CardList& cl) const;
    // currency + "12.34"
    string format(int cents) const;

private:
    map<string, string> mProps;
};

class CardPriceSourceManager {
public:
    CardPriceSourceManager();

    int sourceCount() const;
    CardPriceSource& getSource(int i);
    // Reads pricing.yml
    void loadProps(const string& src);
    string getProp(const string& prop) const;
    // "" or an unknown id gives the default (first) source, or a dummy when there is none
    CardPriceSource& getSourceById(const string& name);

private:
    vector<CardPriceSource> mSources;
    map<string, string> mProps;
    CardPriceSource mDummy;
};

// Prices on disk under basedir, one file per source and mvid. Called from several threads.
class CardPriceCache {
public:
    CardPriceCache(const string& basedir);

    void savePrice(const CardPrice& price);
    // True if a price of that source and mvid is cached (it may be stale)
    bool getPrice(const string& source, int mvid, CardPrice& price);

private:
    string mBaseDir;
};

}

#endif
