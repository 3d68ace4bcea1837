#include "pricegraph.h"
#include "card.h"
#include "pricing.h"
#include "util.h"

#include <map>

namespace Decked {

// PriceGraphPoint

PriceGraphPoint::PriceGraphPoint() : mYear(0), mMonth(0), mPrice(0) {}
PriceGraphPoint::PriceGraphPoint(int yr, int mo, double pr) : mYear(yr), mMonth(mo), mPrice(pr) {}
int PriceGraphPoint::dateYear() const { return mYear; }
int PriceGraphPoint::dateMonth() const { return mMonth; }
double PriceGraphPoint::price() const { return mPrice; }

// PriceGraph

PriceGraph::PriceGraph() {}

string PriceGraph::cardSharkUrl(const Card& c)
{
    return "http://history.cardapp.example/history/" + intToString(c.mvid()) + ".csv";
}

// CSV lines "YYYY-MM-DD,price" (price in currency units, e.g. 1.25), in any order; other lines
// (a header, blank ones) are skipped. One point per month, the price of its latest day, oldest first.
void PriceGraph::parse(const string& data)
{
    mPoints.clear();
    // (year * 100 + month) -> (day, cents)
    map<int, pair<int, int> > months;
    vector<string> lines = split(data, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        vector<string> f = split(trim(lines[i]), ',');
        if (f.size() != 2)
            continue;
        vector<string> date = split(trim(f[0]), '-');
        int cents;
        if (date.size() != 3 || date[0].size() != 4 || !isint(date[0]) || !isint(date[1]) || !isint(date[2]) ||
            !parseAmount(f[1], cents))
            continue;
        int year = stringToInt(date[0], 0), month = stringToInt(date[1], 0), day = stringToInt(date[2], 0);
        if (month < 1 || month > 12 || day < 1 || day > 31)
            continue;
        pair<int, int>& m = months.insert(make_pair(year * 100 + month, make_pair(0, 0))).first->second;
        if (day >= m.first)
            m = make_pair(day, cents);
    }
    for (map<int, pair<int, int> >::const_iterator it = months.begin(); it != months.end(); ++it)
        mPoints.push_back(PriceGraphPoint(it->first / 100, it->first % 100, it->second.second / 100.0));
}

int PriceGraph::numPoints() const { return (int)mPoints.size(); }

PriceGraphPoint PriceGraph::pointAt(int idx) const
{
    return idx >= 0 && idx < (int)mPoints.size() ? mPoints[idx] : PriceGraphPoint();
}

}
