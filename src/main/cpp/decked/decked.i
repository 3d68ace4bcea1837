// SWIG interface of libdecked-jni. The committed Java proxies in com.prilaren.decked come from
// this shape: SWIG's own Java output is thrown away, and only its JNI glue is compiled.
// Members that no app code calls are left out (%ignore), so their natives do not exist.
// Public helpers that Java must not see go under #ifndef SWIG in the headers.
%module Decked

%{
#include "card.h"
#include "cardlist.h"
#include "search.h"
#include "database.h"
#include "expansion.h"
#include "searchoptions.h"
#include "sorter.h"
#include "deckio.h"
#include "stats.h"
#include "addlands.h"
#include "manasymbols.h"
#include "collection.h"
#include "collrow.h"
#include "pricing.h"
#include "pricer.h"
#include "pricegraph.h"
// The glue spells these unqualified, at global scope
using std::map;
using std::vector;
%}

%include "std_string.i"
%include "enumtypesafe.swg"

// Deck::main/sb have const twins; SWIG keeps the first of each
%warnfilter(516) Decked::Deck::main;
%warnfilter(516) Decked::Deck::sb;

// Lone constructors that keep the overload number of the committed natives
%rename(CardList__SWIG_0) Decked::CardList::CardList();
%rename(Deck__SWIG_0) Decked::Deck::Deck();
%ignore Decked::CollRow::CollRow();
%rename(CollRow__SWIG_1) Decked::CollRow::CollRow(const CollRow&);
%rename(CollRow__SWIG_2) Decked::CollRow::CollRow(const string&, const string&, const string&);

// No constructor from Java
%nodefaultctor Decked::CardBlock;
%nodefaultctor Decked::CardExpansion;
%nodefaultctor Decked::CardSet;
%ignore Decked::CardSet::CardSet;
%ignore Decked::CardSetIterator::CardSetIterator;
%nodefaultctor Decked::SearchOptionRow;
%ignore Decked::SearchOptionRow::SearchOptionRow;
%nodefaultctor Decked::SearchOptionSection;
%ignore Decked::SearchOptionSection::SearchOptionSection;
%nodefaultctor Decked::SearchOptionCategory;
%ignore Decked::SearchOptionCategory::SearchOptionCategory;
%nodefaultctor Decked::SearchOptionFilter;
%nodefaultctor Decked::DeckStatsAggregate;
%nodefaultctor Decked::CardCollectionItem;
%ignore Decked::CardCollectionItem::CardCollectionItem;
%nodefaultctor Decked::CardSinglePrice;
%ignore Decked::CardSinglePrice::CardSinglePrice;
%nodefaultctor Decked::CardPriceSource;
%ignore Decked::CollRowList::CollRowList;
%nodefaultctor Decked::CollPricerRow;
%nodefaultctor Decked::PriceGraphPoint;

// Read-only fields
%immutable Decked::CardCollectionItem::regularQty;
%immutable Decked::CardCollectionItem::foilQty;
%immutable Decked::CardSinglePrice::cents;
%immutable Decked::CardSinglePrice::link;
%immutable Decked::CardPrice::regularPrice;
%immutable Decked::CardPrice::foilPrice;

// Members no app code calls
%ignore Decked::Card::type;
%ignore Decked::Card::cmc;
%ignore Decked::Card::isArtifact;
%ignore Decked::Card::isEnchantment;
%ignore Decked::Card::isPlaneswalker;
%ignore Decked::Card::isBasicLand;
%ignore Decked::CardDatabase::findAllByName;
%ignore Decked::CardDatabase::findCardByNameAndSet;
%ignore Decked::CardDatabase::attachColl;
%ignore Decked::CardDatabase::setCollQty;
%ignore Decked::CardDatabase::beginTransaction;
%ignore Decked::CardDatabase::commitTransaction;
%ignore Decked::CardExpansionList::getExpansionById;
%ignore Decked::CardSet::removeCard;
%ignore Decked::CardSet::removeAll;
%ignore Decked::DeckLoader::warnings;
%ignore Decked::DeckLoader::warningsCount;
%ignore Decked::SearchCardParams::setLimit;
%ignore Decked::SearchCardParams::setFetchName;
%ignore Decked::SearchCardParams::setWhereClause;
%ignore Decked::SearchCardParams::addSearch;
%ignore Decked::SearchCardParams::isSearchSet;
%ignore Decked::SearchCardParams::setExpansion;
%ignore Decked::SearchCardParams::setSearchName;
%ignore Decked::SearchCardResults::getCardName;
%ignore Decked::SearchCardResults::addString;
%ignore Decked::SearchOptionCategory::apply;
%ignore Decked::SearchOptionCategory::reset;
%ignore Decked::SearchOptionCategory::joinText;
%ignore Decked::SearchOptionSection::getId;
%ignore Decked::SearchOptionSection::apply;
%ignore Decked::SearchOptionSection::reset;
%ignore Decked::SearchOptionRow::apply;
%ignore Decked::SearchOptionFilter::addRow;
%ignore Decked::CardCollection::isEmpty;
%ignore Decked::CardCollection::computeMissing;
%ignore Decked::CardCollectionItem::notes;
%ignore Decked::CardCollectionItem::totalQty;
%ignore Decked::CardCollectionItem::isEmpty;
%ignore Decked::CardSinglePrice::qty;
%ignore Decked::CardPrice::priceTime;
%ignore Decked::CardPrice::serialize;
%ignore Decked::CardPrice::deserialize;
%ignore Decked::CardPrice::setCurrentTime;
%ignore Decked::CardPriceSourceManager::getProp;
%ignore Decked::PriceGraphPoint::dateYear;

%include "card.h"
%include "cardlist.h"
%include "search.h"
%include "database.h"
%include "expansion.h"
%include "searchoptions.h"
%include "sorter.h"
%include "deckio.h"
%include "stats.h"
%include "addlands.h"
%include "manasymbols.h"
%include "collection.h"
%include "collrow.h"
%include "pricing.h"
%include "pricer.h"
%include "pricegraph.h"
