// Card recognition engine: the abstract interface the Java side sees as quavino.RecogEngine.
#ifndef QUAVINO_RECOGENGINE_H
#define QUAVINO_RECOGENGINE_H

#include <string>

class RecogEngine {
public:
    virtual ~RecogEngine() {}
    // Models are the .orb files of card sets, known by their file name.
    virtual bool loadModel(const std::string &filename) = 0;
    virtual void unloadModel(const std::string &filename) = 0;
    virtual void unloadAllModels() = 0;
    // The picture to recognise: an image file, or a cv::Mat* passed as void*.
    virtual bool loadImage(const std::string &filename) = 0;
    virtual void loadMat(void *mat) = 0;
    // Matches the picture against all loaded models; no match gives mvid 0, score 0 and name "".
    virtual void match() = 0;
    virtual int getBestMvid() = 0;
    virtual double getBestScore() = 0;
    virtual std::string getBestMatch() = 0;
};

#endif
