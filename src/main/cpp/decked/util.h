// Small string and text helpers shared by the library. Internal: SWIG never reads this file.
#ifndef DECKED_UTIL_H
#define DECKED_UTIL_H

#include <string>
#include <vector>
#include <map>

namespace Decked {
using namespace std;

string lower(const string& input);
string trim(const string& input);
bool startsWith(const string& input, const string& prefix);
bool isint(const string& str);
int stringToInt(const string& str, int defaultVal);
string intToString(int i);
vector<string> split(const string& input, char delim);
bool containsNoCase(const string& hay, const string& needle);

// Lowercase, every run of other than letters and digits becomes '_'
string slugify(const string& input);
// Percent-encoding of everything but unreserved characters
string escapeUrl(const string& str);

// One-line escapes: backslash, newline, carriage return and tab become \\ \n \r \t
string escapeLine(const string& s);
string unescapeLine(const string& s);

// key=value lines (values escaped with escapeLine), sorted by key
string serializeProperties(const map<string, string>& contents);
map<string, string> deserializeProperties(const string& contents);

// Replaces anything that is not valid UTF-8 of at most 3 bytes (JNI's modified UTF-8 takes no
// 4-byte forms) by '?', so the text can always go back to Java
string sanitizeUtf8(const string& s);

// &amp; &lt; &gt; &quot; &apos; and numeric references
string xmlDecode(const string& s);
string htmlEscape(const string& s);

}

#endif
