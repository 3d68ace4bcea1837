// SWIG interface of the card recognition library. Its Java proxies are committed in package quavino;
// SWIG's Java output is not used, only the JNI glue it writes.
%module quavino
// Mat stays opaque to SWIG (SWIGTYPE_p_Mat): it need not know cv::Mat.
#pragma SWIG nowarn=315
%include "std_string.i"

%{
#include "RecogEngine.h"
#include "OpenCvModel.h"
#include "OpenCvRecogEngine.h"
%}

%pragma(java) jniclasscode=%{
	static {
		System.loadLibrary("quavino");
	}
%}

%include "RecogEngine.h"
%include "OpenCvModel.h"
%include "OpenCvRecogEngine.h"
