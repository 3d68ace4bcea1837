// The recognition engine: models by file name, the current picture and the best match over all models.
#include "OpenCvRecogEngine.h"

#include <fstream>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>

OpenCvRecogEngine::OpenCvRecogEngine() : mCutoff(0.75), mBestMvid(0), mBestScore(0) {
}

OpenCvRecogEngine::~OpenCvRecogEngine() {
}

void OpenCvRecogEngine::setCutoff(double v) {
    mCutoff = v;
}

bool OpenCvRecogEngine::loadModel(const std::string &filename) {
    OpenCvModel model;
    if (!model.load(filename)) {
        return false;
    }
    mModels[filename] = model;
    return true;
}

void OpenCvRecogEngine::unloadModel(const std::string &filename) {
    mModels.erase(filename);
}

void OpenCvRecogEngine::unloadAllModels() {
    mModels.clear();
}

bool OpenCvRecogEngine::isModelLoaded(const std::string &filename) {
    return mModels.count(filename) > 0;
}

bool OpenCvRecogEngine::loadImage(const std::string &filename) {
    mImage.release();
    if (!std::ifstream(filename.c_str()).good()) {
        return false;
    }
    try {
        mImage = cv::imread(filename, cv::IMREAD_GRAYSCALE);
    } catch (const cv::Exception &) {
        mImage.release();
    }
    return !mImage.empty();
}

void OpenCvRecogEngine::loadMat(void *mat) {
    mImage.release();
    Mat *src = (Mat *) mat;
    if (src == NULL || src->empty()) {
        return;
    }
    if (src->channels() == 3) {
        cv::cvtColor(*src, mImage, cv::COLOR_BGR2GRAY);
    } else if (src->channels() == 4) {
        cv::cvtColor(*src, mImage, cv::COLOR_BGRA2GRAY);
    } else {
        mImage = src->clone();
    }
}

bool OpenCvRecogEngine::loadMemImage(int len, unsigned char *loadmem_bytes) {
    mImage.release();
    if (len <= 0 || loadmem_bytes == NULL) {
        return false;
    }
    try {
        mImage = cv::imdecode(Mat(1, len, CV_8UC1, loadmem_bytes), cv::IMREAD_GRAYSCALE);
    } catch (const cv::Exception &) {
        mImage.release();
    }
    return !mImage.empty();
}

void OpenCvRecogEngine::loadBytesRgb24(int width, int height, unsigned char *loadmem_bytes) {
    mImage.release();
    if (width > 0 && height > 0 && loadmem_bytes != NULL) {
        cv::cvtColor(Mat(height, width, CV_8UC3, loadmem_bytes), mImage, cv::COLOR_RGB2GRAY);
    }
}

void OpenCvRecogEngine::loadBytesBw8(int width, int height, unsigned char *loadmem_bytes) {
    mImage.release();
    if (width > 0 && height > 0 && loadmem_bytes != NULL) {
        mImage = Mat(height, width, CV_8UC1, loadmem_bytes).clone();
    }
}

void OpenCvRecogEngine::imageRotCw() {
    if (!mImage.empty()) {
        cv::rotate(mImage, mImage, cv::ROTATE_90_CLOCKWISE);
    }
}

void OpenCvRecogEngine::imageRotCcw() {
    if (!mImage.empty()) {
        cv::rotate(mImage, mImage, cv::ROTATE_90_COUNTERCLOCKWISE);
    }
}

void OpenCvRecogEngine::imageCrop(int x, int y, int width, int height) {
    cv::Rect r = cv::Rect(x, y, width, height) & cv::Rect(0, 0, mImage.cols, mImage.rows);
    if (r.empty()) {
        mImage.release();
    } else {
        mImage = mImage(r).clone();
    }
}

void OpenCvRecogEngine::imageResize(int width, int height) {
    if (!mImage.empty() && width > 0 && height > 0) {
        cv::resize(mImage, mImage, cv::Size(width, height), 0, 0, cv::INTER_AREA);
    }
}

int OpenCvRecogEngine::getImageWidth() {
    return mImage.cols;
}

int OpenCvRecogEngine::getImageHeight() {
    return mImage.rows;
}

void OpenCvRecogEngine::match() {
    mBestMvid = 0;
    mBestScore = 0;
    mBestMatch.clear();
    try {
        for (std::map<std::string, OpenCvModel>::iterator it = mModels.begin(); it != mModels.end(); ++it) {
            it->second.match(mImage, mCutoff);
            if (it->second.getBestMvid() != 0 && it->second.getBestScore() > mBestScore) {
                mBestMvid = it->second.getBestMvid();
                mBestScore = it->second.getBestScore();
                mBestMatch = it->second.getBestMatch();
            }
        }
    } catch (const cv::Exception &) {
        mBestMvid = 0;
        mBestScore = 0;
        mBestMatch.clear();
    }
}

int OpenCvRecogEngine::getBestMvid() {
    return mBestMvid;
}

double OpenCvRecogEngine::getBestScore() {
    return mBestScore;
}

std::string OpenCvRecogEngine::getBestMatch() {
    return mBestMatch;
}
