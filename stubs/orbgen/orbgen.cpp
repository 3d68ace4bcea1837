// Stand-in for the server's model maker for Card Cam: makes one card set's .orb model from card pictures.
//
// Usage: orbgen OUT.orb MVID:NAME:IMAGEFILE ...
//   one argument per card; NAME may contain ':', IMAGEFILE is what follows the last ':'.
// The .orb file is cv::FileStorage YAML:
//   cards: [ { mvid: int, name: string, desc: CV_8U matrix, angle: [ float ] } ... ]
//   desc holds the ORB descriptors (32 bytes a row) of the grayscale picture, made with the same
//   settings as the recognition library (cv::ORB::create(1000)); angle the orientation of each
//   of those keypoints, in degrees.
// Exit status: 0 written, 1 a picture unreadable or without features or OUT not writable,
// 2 bad command line. Nothing is written unless every picture is good.
#include <cstdio>
#include <cstdlib>
#include <string>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/features2d.hpp>
#include <opencv2/imgcodecs.hpp>

int main(int argc, char **argv) {
    if (argc < 3) {
        fprintf(stderr, "usage: orbgen OUT.orb MVID:NAME:IMAGEFILE ...\n");
        return 2;
    }
    cv::Ptr<cv::ORB> orb = cv::ORB::create(1000);
    std::vector<int> mvids;
    std::vector<std::string> names;
    std::vector<cv::Mat> descs;
    std::vector<std::vector<float> > angles;
    for (int i = 2; i < argc; i++) {
        std::string arg = argv[i];
        size_t first = arg.find(':'), last = arg.rfind(':');
        int mvid = atoi(arg.substr(0, first).c_str());
        if (first == std::string::npos || first == last || mvid <= 0) {
            fprintf(stderr, "orbgen: not MVID:NAME:IMAGEFILE: %s\n", argv[i]);
            return 2;
        }
        std::string file = arg.substr(last + 1);
        cv::Mat image = cv::imread(file, cv::IMREAD_GRAYSCALE), desc;
        std::vector<cv::KeyPoint> keypoints;
        if (!image.empty()) {
            orb->detectAndCompute(image, cv::noArray(), keypoints, desc);
        }
        if (desc.empty()) {
            fprintf(stderr, "orbgen: no picture or no features: %s\n", file.c_str());
            return 1;
        }
        std::vector<float> angle;
        for (size_t k = 0; k < keypoints.size(); k++) {
            angle.push_back(keypoints[k].angle);
        }
        mvids.push_back(mvid);
        names.push_back(arg.substr(first + 1, last - first - 1));
        descs.push_back(desc);
        angles.push_back(angle);
    }
    cv::FileStorage fs(argv[1], cv::FileStorage::WRITE | cv::FileStorage::FORMAT_YAML);
    if (!fs.isOpened()) {
        fprintf(stderr, "orbgen: cannot write %s\n", argv[1]);
        return 1;
    }
    fs << "cards" << "[";
    for (size_t i = 0; i < mvids.size(); i++) {
        fs << "{" << "mvid" << mvids[i] << "name" << names[i] << "desc" << descs[i] << "angle" << angles[i] << "}";
        printf("%d %s: %d features\n", mvids[i], names[i].c_str(), descs[i].rows);
    }
    fs << "]";
    fs.release();
    return 0;
}
