#include "util.h"

#include <cctype>
#include <cstdlib>
#include <cstdio>

namespace Decked {

string lower(const string& input)
{
    string ret = input;
    for (size_t i = 0; i < ret.size(); i++)
        ret[i] = (char)tolower((unsigned char)ret[i]);
    return ret;
}

string trim(const string& input)
{
    size_t b = 0, e = input.size();
    while (b < e && isspace((unsigned char)input[b]))
        b++;
    while (e > b && isspace((unsigned char)input[e - 1]))
        e--;
    return input.substr(b, e - b);
}

bool startsWith(const string& input, const string& prefix)
{
    return input.compare(0, prefix.size(), prefix) == 0;
}

bool isint(const string& str)
{
    size_t i = 0;
    if (i < str.size() && (str[i] == '-' || str[i] == '+'))
        i++;
    if (i == str.size())
        return false;
    for (; i < str.size(); i++)
        if (!isdigit((unsigned char)str[i]))
            return false;
    return true;
}

int stringToInt(const string& str, int defaultVal)
{
    string s = trim(str);
    if (!isint(s))
        return defaultVal;
    return (int)strtol(s.c_str(), NULL, 10);
}

string intToString(int i)
{
    return to_string(i);
}

vector<string> split(const string& input, char delim)
{
    vector<string> ret;
    size_t start = 0;
    for (;;) {
        size_t pos = input.find(delim, start);
        if (pos == string::npos) {
            ret.push_back(input.substr(start));
            break;
        }
        ret.push_back(input.substr(start, pos - start));
        start = pos + 1;
    }
    return ret;
}

bool containsNoCase(const string& hay, const string& needle)
{
    return lower(hay).find(lower(needle)) != string::npos;
}

string slugify(const string& input)
{
    string ret;
    bool under = false;
    for (size_t i = 0; i < input.size(); i++) {
        unsigned char ch = (unsigned char)input[i];
        if (isalnum(ch)) {
            ret += (char)tolower(ch);
            under = false;
        } else if (!under) {
            ret += '_';
            under = true;
        }
    }
    return ret;
}

string escapeUrl(const string& str)
{
    static const char* hex = "0123456789ABCDEF";
    string ret;
    for (size_t i = 0; i < str.size(); i++) {
        unsigned char ch = (unsigned char)str[i];
        if (isalnum(ch) || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
            ret += (char)ch;
        } else {
            ret += '%';
            ret += hex[ch >> 4];
            ret += hex[ch & 15];
        }
    }
    return ret;
}

string escapeLine(const string& s)
{
    string ret;
    for (size_t i = 0; i < s.size(); i++) {
        switch (s[i]) {
        case '\\': ret += "\\\\"; break;
        case '\n': ret += "\\n"; break;
        case '\r': ret += "\\r"; break;
        case '\t': ret += "\\t"; break;
        default: ret += s[i];
        }
    }
    return ret;
}

string unescapeLine(const string& s)
{
    string ret;
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] == '\\' && i + 1 < s.size()) {
            char ch = s[++i];
            switch (ch) {
            case 'n': ret += '\n'; break;
            case 'r': ret += '\r'; break;
            case 't': ret += '\t'; break;
            default: ret += ch;
            }
        } else {
            ret += s[i];
        }
    }
    return ret;
}

string serializeProperties(const map<string, string>& contents)
{
    string ret;
    for (map<string, string>::const_iterator it = contents.begin(); it != contents.end(); ++it)
        ret += it->first + "=" + escapeLine(it->second) + "\n";
    return ret;
}

map<string, string> deserializeProperties(const string& contents)
{
    map<string, string> ret;
    vector<string> lines = split(contents, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        string line = lines[i];
        if (!line.empty() && line[line.size() - 1] == '\r')
            line.erase(line.size() - 1);
        size_t eq = line.find('=');
        if (eq == string::npos)
            continue;
        ret[line.substr(0, eq)] = unescapeLine(line.substr(eq + 1));
    }
    return ret;
}

string sanitizeUtf8(const string& s)
{
    string ret;
    size_t i = 0, n = s.size();
    while (i < n) {
        unsigned char c = (unsigned char)s[i];
        size_t len = 0;
        if (c >= 0x01 && c < 0x80)
            len = 1;
        else if (c >= 0xC2 && c <= 0xDF)
            len = 2;
        else if (c >= 0xE0 && c <= 0xEF)
            len = 3;
        bool ok = len > 0 && i + len <= n;
        for (size_t k = 1; ok && k < len; k++)
            ok = ((unsigned char)s[i + k] & 0xC0) == 0x80;
        // no overlong 3-byte forms, no surrogates
        if (ok && len == 3) {
            unsigned char c1 = (unsigned char)s[i + 1];
            ok = !(c == 0xE0 && c1 < 0xA0) && !(c == 0xED && c1 >= 0xA0);
        }
        if (ok) {
            ret.append(s, i, len);
            i += len;
        } else {
            ret += '?';
            // skip the rest of a 4-byte sequence as one character
            i++;
            while (i < n && ((unsigned char)s[i] & 0xC0) == 0x80)
                i++;
        }
    }
    return ret;
}

static void appendUtf8(string& out, unsigned long cp)
{
    if (cp == 0 || cp > 0xFFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
        out += '?';
    } else if (cp < 0x80) {
        out += (char)cp;
    } else if (cp < 0x800) {
        out += (char)(0xC0 | (cp >> 6));
        out += (char)(0x80 | (cp & 0x3F));
    } else {
        out += (char)(0xE0 | (cp >> 12));
        out += (char)(0x80 | ((cp >> 6) & 0x3F));
        out += (char)(0x80 | (cp & 0x3F));
    }
}

string xmlDecode(const string& s)
{
    string ret;
    for (size_t i = 0; i < s.size(); i++) {
        size_t semi;
        if (s[i] != '&' || (semi = s.find(';', i)) == string::npos || semi - i > 10) {
            ret += s[i];
            continue;
        }
        string ent = s.substr(i + 1, semi - i - 1);
        if (ent == "amp") ret += '&';
        else if (ent == "lt") ret += '<';
        else if (ent == "gt") ret += '>';
        else if (ent == "quot") ret += '"';
        else if (ent == "apos") ret += '\'';
        else if (ent.size() > 1 && ent[0] == '#') {
            bool hex = ent[1] == 'x' || ent[1] == 'X';
            appendUtf8(ret, strtoul(ent.c_str() + (hex ? 2 : 1), NULL, hex ? 16 : 10));
        } else {
            ret += s[i];
            continue;
        }
        i = semi;
    }
    return ret;
}

string htmlEscape(const string& s)
{
    string ret;
    for (size_t i = 0; i < s.size(); i++) {
        switch (s[i]) {
        case '&': ret += "&amp;"; break;
        case '<': ret += "&lt;"; break;
        case '>': ret += "&gt;"; break;
        case '"': ret += "&quot;"; break;
        default: ret += s[i];
        }
    }
    return ret;
}

}
