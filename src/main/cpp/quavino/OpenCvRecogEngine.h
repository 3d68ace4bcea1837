// The recognition engine: loaded models by file name and the current picture.
#ifndef QUAVINO_OPENCVRECOGENGINE_H
#define QUAVINO_OPENCVRECOGENGINE_H

#include <map>
#include <string>
#include "RecogEngine.h"
#include "OpenCvModel.h"

class OpenCvRecogEngine : public RecogEngine {
public:
    OpenCvRecogEngine();
    // The ratio test's cutoff given to each model's match (default 0.75).
    void setCutoff(double v);
    bool loadModel(const std::string &filename);
    void unloadModel(const std::string &filename);
    void unloadAllModels();
    bool isModelLoaded(const std::string &filename);
    // The picture is kept in grayscale.
    bool loadImage(const std::string &filename);
    void loadMat(void *mat);
    bool loadMemImage(int len, unsigned char *loadmem_bytes);
    void loadBytesRgb24(int width, int height, unsigned char *loadmem_bytes);
    void loadBytesBw8(int width, int height, unsigned char *loadmem_bytes);
    // Turns the picture by 90 degrees.
    void imageRotCw();
    void imageRotCcw();
    // The rectangle is clipped to the picture.
    void imageCrop(int x, int y, int width, int height);
    void imageResize(int width, int height);
    int getImageWidth();
    int getImageHeight();
    void match();
    int getBestMvid();
    double getBestScore();
    std::string getBestMatch();
    ~OpenCvRecogEngine();
#ifndef SWIG

private:
    std::map<std::string, OpenCvModel> mModels;
    Mat mImage;
    double mCutoff;
    int mBestMvid;
    double mBestScore;
    std::string mBestMatch;
#endif
};

#endif
