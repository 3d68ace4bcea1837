// One card set's model: the ORB features of each of its cards, read from a .orb file.
//
// .orb format: cv::FileStorage YAML written by the model maker,
//   cards: [ { mvid: int, name: string, desc: CV_8U matrix, angle: [ float ] } ... ]
// desc holds one 32-byte ORB descriptor per row (cv::ORB::create(1000) on the grayscale card picture),
// angle the orientation of each of those keypoints in degrees.
#ifndef QUAVINO_OPENCVMODEL_H
#define QUAVINO_OPENCVMODEL_H

#include <string>
#include <vector>
#ifndef SWIG
#include <opencv2/core.hpp>
#endif

using cv::Mat;

class OpenCvModel {
public:
    OpenCvModel();
    ~OpenCvModel();
    // Reads the .orb file; false (and no cards) if it is missing or malformed.
    bool load(const std::string &path);
    std::string getPath();
    // Finds the card of this set that the scene (a grayscale or BGR picture) shows. cutoff is the ratio test's: a scene feature
    // counts as a good match when its nearest card feature is nearer than cutoff times the second.
    void match(Mat &scene, double cutoff = 0.75);
    // The card with most good matches turned alike, or mvid 0, score 0 and name "" when it has
    // fewer than MIN_GOOD_MATCHES. The score is that count of good matches.
    int getBestMvid();
    int getBestScore();
    std::string getBestMatch();
#ifndef SWIG
    static const int MIN_GOOD_MATCHES;
    static const int NFEATURES;

private:
    struct Card {
        int mvid;
        std::string name;
        Mat desc;
        std::vector<float> angle;
    };
    std::string mPath;
    std::vector<Card> mCards;
    int mBestMvid;
    int mBestScore;
    std::string mBestMatch;
#endif
};

#endif
