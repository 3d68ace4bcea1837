// One card set's model: ORB features per card, and the match of a scene against them.
#include "OpenCvModel.h"

#include <opencv2/features2d.hpp>
#include <algorithm>
#include <fstream>

// Fewer good matches than this is no card. At the cutoff 0.75, photos of synthetic test cards
// (turned, scaled, JPEG) scored about 100 to 350, pictures of no card (noise, blank) 3 at most,
// and cards not in the model 18 at most.
const int OpenCvModel::MIN_GOOD_MATCHES = 20;
// Features per picture, as the model maker makes them.
const int OpenCvModel::NFEATURES = 1000;

OpenCvModel::OpenCvModel() : mBestMvid(0), mBestScore(0) {
}

OpenCvModel::~OpenCvModel() {
}

bool OpenCvModel::load(const std::string &path) {
    mCards.clear();
    mPath.clear();
    if (!std::ifstream(path.c_str()).good()) {
        return false;
    }
    try {
        cv::FileStorage fs(path, cv::FileStorage::READ);
        cv::FileNode cards = fs["cards"];
        if (!fs.isOpened() || !cards.isSeq() || cards.size() == 0) {
            return false;
        }
        for (cv::FileNodeIterator it = cards.begin(); it != cards.end(); ++it) {
            Card card;
            card.mvid = (int) (*it)["mvid"];
            card.name = (std::string) (*it)["name"];
            (*it)["desc"] >> card.desc;
            (*it)["angle"] >> card.angle;
            if (card.mvid <= 0 || card.desc.empty() || card.desc.type() != CV_8UC1 || card.desc.cols != 32
                    || (int) card.angle.size() != card.desc.rows) {
                mCards.clear();
                return false;
            }
            mCards.push_back(card);
        }
    } catch (const cv::Exception &) {
        mCards.clear();
        return false;
    }
    mPath = path;
    return true;
}

std::string OpenCvModel::getPath() {
    return mPath;
}

void OpenCvModel::match(Mat &scene, double cutoff) {
    mBestMvid = 0;
    mBestScore = 0;
    mBestMatch.clear();
    if (mCards.empty() || scene.empty()) {
        return;
    }
    Mat desc;
    std::vector<cv::KeyPoint> keypoints;
    cv::ORB::create(NFEATURES)->detectAndCompute(scene, cv::noArray(), keypoints, desc);
    if (desc.rows == 0) {
        return;
    }
    // All cards of the set in one matcher: a scene feature is a good match for the card of its
    // nearest feature when the second nearest (of any card) is clearly farther.
    cv::BFMatcher matcher(cv::NORM_HAMMING);
    std::vector<Mat> train;
    for (size_t i = 0; i < mCards.size(); i++) {
        train.push_back(mCards[i].desc);
    }
    matcher.add(train);
    std::vector<std::vector<cv::DMatch> > knn;
    matcher.knnMatch(desc, knn, 2);
    // A card turned in the scene turns all its features alike: good matches vote by the turn
    // between scene and card feature (24 bins of 15 degrees), and a card's score is its best
    // two neighbouring bins. Chance matches spread over all bins.
    std::vector<std::vector<int> > bins(mCards.size(), std::vector<int>(24, 0));
    for (size_t i = 0; i < knn.size(); i++) {
        if (knn[i].size() == 2 && knn[i][0].distance < cutoff * knn[i][1].distance) {
            const cv::DMatch &m = knn[i][0];
            float turn = keypoints[m.queryIdx].angle - mCards[m.imgIdx].angle[m.trainIdx];
            bins[m.imgIdx][cvFloor((turn + 720) / 15) % 24]++;
        }
    }
    std::vector<int> votes(mCards.size(), 0);
    for (size_t i = 0; i < mCards.size(); i++) {
        for (int b = 0; b < 24; b++) {
            votes[i] = std::max(votes[i], bins[i][b] + bins[i][(b + 1) % 24]);
        }
    }
    size_t best = 0;
    for (size_t i = 1; i < votes.size(); i++) {
        if (votes[i] > votes[best]) {
            best = i;
        }
    }
    if (votes[best] >= MIN_GOOD_MATCHES) {
        mBestMvid = mCards[best].mvid;
        mBestScore = votes[best];
        mBestMatch = mCards[best].name;
    }
}

int OpenCvModel::getBestMvid() {
    return mBestMvid;
}

int OpenCvModel::getBestScore() {
    return mBestScore;
}

std::string OpenCvModel::getBestMatch() {
    return mBestMatch;
}
