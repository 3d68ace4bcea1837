// Part 2: price history. Placeholder bodies until the pricing code is written.
#include "pricegraph.h"
#include "card.h"

namespace Decked {

PriceGraphPoint::PriceGraphPoint() : mYear(0), mMonth(0), mPrice(0) {}
PriceGraphPoint::PriceGraphPoint(int yr, int mo, double pr) : mYear(yr), mMonth(mo), mPrice(pr) {}
int PriceGraphPoint::dateYear() const { return mYear; }
int PriceGraphPoint::dateMonth() const { return mMonth; }
double PriceGraphPoint::price() const { return mPrice; }

PriceGraph::PriceGraph() {}
string PriceGraph::cardSharkUrl(const Card&) { return ""; }
void PriceGraph::parse(const string&) {}
int PriceGraph::numPoints() const { return (int)mPoints.size(); }

PriceGraphPoint PriceGraph::pointAt(int idx) const
{
    return idx >= 0 && idx < (int)mPoints.size() ? mPoints[idx] : PriceGraphPoint();
}

}
