// Part 2: price sources, prices and the price cache. Placeholder bodies until the pricing code
// is written.
#include "pricing.h"
#include "cardlist.h"

namespace Decked {

CardSinglePrice::CardSinglePrice() : cents(0), qty(0) {}

CardPrice::CardPrice() : mvid(0), priceTime(0) {}
CardPrice::CardPrice(const string& asrc) : mvid(0), priceTime(0), source(asrc) {}
string CardPrice::serialize() const { return ""; }
void CardPrice::deserialize(const string&) {}
bool CardPrice::isStale() const { return false; }
bool CardPrice::isValid() const { return false; }
void CardPrice::setCurrentTime() {}

CardPriceSource::CardPriceSource() {}
CardPriceSource::CardPriceSource(const map<string, string>& props) : mProps(props) {}
CardPriceSource::~CardPriceSource() {}

static const string& prop(const map<string, string>& props, const string& key)
{
    static const string none;
    map<string, string>::const_iterator it = props.find(key);
    return it == props.end() ? none : it->second;
}

const string& CardPriceSource::id() const { return prop(mProps, "id"); }
const string& CardPriceSource::name() const { return prop(mProps, "name"); }
const string& CardPriceSource::currency() const { return prop(mProps, "currency"); }
const string& CardPriceSource::desc() const { return prop(mProps, "desc"); }
string CardPriceSource::url(const Card&) const { return ""; }
bool CardPriceSource::parse(const string&, CardPrice&, int) const { return false; }
bool CardPriceSource::hasBulkUrl() const { return false; }
string CardPriceSource::bulkUrl(const CardList&) const { return ""; }
string CardPriceSource::format(int) const { return ""; }

CardPriceSourceManager::CardPriceSourceManager() {}
int CardPriceSourceManager::sourceCount() const { return (int)mSources.size(); }

CardPriceSource& CardPriceSourceManager::getSource(int i)
{
    if (i >= 0 && i < (int)mSources.size())
        return mSources[i];
    return mDummy;
}

void CardPriceSourceManager::loadProps(const string&) {}
string CardPriceSourceManager::getProp(const string&) const { return ""; }
CardPriceSource& CardPriceSourceManager::getSourceById(const string&) { return getSource(0); }

CardPriceCache::CardPriceCache(const string& basedir) : mBaseDir(basedir) {}
void CardPriceCache::savePrice(const CardPrice&) {}
bool CardPriceCache::getPrice(const string&, int, CardPrice&) { return false; }

}
