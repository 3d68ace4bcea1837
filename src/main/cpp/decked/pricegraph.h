// A card's price history, one point per month.
#ifndef DECKED_PRICEGRAPH_H
#define DECKED_PRICEGRAPH_H

#include <string>
#include <vector>

namespace Decked {
using namespace std;

class Card;

class PriceGraphPoint {
public:
#ifndef SWIG
    PriceGraphPoint();
    PriceGraphPoint(int yr, int mo, double pr);
#endif
    int dateYear() const;
    // 1..12
    int dateMonth() const;
    // In currency units
    double price() const;

private:
    int mYear;
    int mMonth;
    double mPrice;
};

class PriceGraph {
public:
    PriceGraph();

    // Where to GET the card's price history
    static string cardSharkUrl(const Card& c);
    // Garbage gives no points
    void parse(const string& data);
    int numPoints() const;
    // Out of range gives a zero point
    PriceGraphPoint pointAt(int idx) const;

private:
    vector<PriceGraphPoint> mPoints;
};

}

#endif
