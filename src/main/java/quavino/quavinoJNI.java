/*
 * Declares the native entry points behind the quavino wrapper classes and loads the native library
 * named quavino when the class is initialized. Each instance entry takes the raw native pointer
 * and then the Java wrapper object. Pointer arguments such as images and byte buffers arrive as
 * long values taken from the wrapper types' getCPtr. The new_ functions return a fresh native
 * pointer, and the delete_ functions free one.
 */
package quavino;

public class quavinoJNI {
	public final static native long new_OpenCvModel();
	
	/**
	 * jarg1 is the native object pointer and jarg1_ is the Java wrapper that owns it. Every
	 * instance entry below uses the same layout.
	 */
	public final static native boolean OpenCvModel_load(long jarg1, OpenCvModel jarg1_, String jarg2);
	
	public final static native String OpenCvModel_getPath(long jarg1, OpenCvModel jarg1_);
	
	/**
	 * These two entries back the two overloads of OpenCvModel.match: SWIG_0 takes a cutoff and
	 * SWIG_1 does not.
	 */
	public final static native void OpenCvModel_match__SWIG_0(long jarg1, OpenCvModel jarg1_, long jarg2, double jarg3);
	
	public final static native void OpenCvModel_match__SWIG_1(long jarg1, OpenCvModel jarg1_, long jarg2);
	
	public final static native int OpenCvModel_getBestMvid(long jarg1, OpenCvModel jarg1_);
	
	public final static native int OpenCvModel_getBestScore(long jarg1, OpenCvModel jarg1_);
	
	public final static native String OpenCvModel_getBestMatch(long jarg1, OpenCvModel jarg1_);
	
	/**
	 * Called from OpenCvModel.delete when the wrapper owns the native object.
	 */
	public final static native void delete_OpenCvModel(long jarg1);
	
	public final static native long new_OpenCvRecogEngine();
	
	public final static native void OpenCvRecogEngine_setCutoff(long jarg1, OpenCvRecogEngine jarg1_, double jarg2);
	
	public final static native boolean OpenCvRecogEngine_loadModel(long jarg1, OpenCvRecogEngine jarg1_, String jarg2);
	
	public final static native void OpenCvRecogEngine_unloadModel(long jarg1, OpenCvRecogEngine jarg1_, String jarg2);
	
	public final static native void OpenCvRecogEngine_unloadAllModels(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native boolean OpenCvRecogEngine_isModelLoaded(long jarg1, OpenCvRecogEngine jarg1_, String jarg2);
	
	public final static native boolean OpenCvRecogEngine_loadImage(long jarg1, OpenCvRecogEngine jarg1_, String jarg2);
	
	public final static native void OpenCvRecogEngine_loadMat(long jarg1, OpenCvRecogEngine jarg1_, long jarg2);
	
	/**
	 * jarg2 is the length and jarg3 is the buffer pointer, in the order
	 * OpenCvRecogEngine.loadMemImage passes them.
	 */
	public final static native boolean OpenCvRecogEngine_loadMemImage(long jarg1, OpenCvRecogEngine jarg1_, int jarg2, long jarg3);
	
	/**
	 * The arguments are width, height and then the pixel buffer pointer, as
	 * OpenCvRecogEngine.loadBytesRgb24 passes them.
	 */
	public final static native void OpenCvRecogEngine_loadBytesRgb24(long jarg1, OpenCvRecogEngine jarg1_, int jarg2, int jarg3, long jarg4);
	
	public final static native void OpenCvRecogEngine_loadBytesBw8(long jarg1, OpenCvRecogEngine jarg1_, int jarg2, int jarg3, long jarg4);
	
	public final static native void OpenCvRecogEngine_imageRotCw(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native void OpenCvRecogEngine_imageRotCcw(long jarg1, OpenCvRecogEngine jarg1_);
	
	/**
	 * The crop arguments are x, y, width and height, in the order OpenCvRecogEngine.imageCrop
	 * passes them.
	 */
	public final static native void OpenCvRecogEngine_imageCrop(long jarg1, OpenCvRecogEngine jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
	
	public final static native void OpenCvRecogEngine_imageResize(long jarg1, OpenCvRecogEngine jarg1_, int jarg2, int jarg3);
	
	public final static native int OpenCvRecogEngine_getImageWidth(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native int OpenCvRecogEngine_getImageHeight(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native void OpenCvRecogEngine_match(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native int OpenCvRecogEngine_getBestMvid(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native double OpenCvRecogEngine_getBestScore(long jarg1, OpenCvRecogEngine jarg1_);
	
	public final static native String OpenCvRecogEngine_getBestMatch(long jarg1, OpenCvRecogEngine jarg1_);
	
	/**
	 * Called first in OpenCvRecogEngine.delete. That method then clears ownership, so
	 * delete_RecogEngine is not called for the same object.
	 */
	public final static native void delete_OpenCvRecogEngine(long jarg1);
	
	public final static native void delete_RecogEngine(long jarg1);
	
	public final static native boolean RecogEngine_loadModel(long jarg1, RecogEngine jarg1_, String jarg2);
	
	public final static native void RecogEngine_unloadModel(long jarg1, RecogEngine jarg1_, String jarg2);
	
	public final static native void RecogEngine_unloadAllModels(long jarg1, RecogEngine jarg1_);
	
	public final static native boolean RecogEngine_loadImage(long jarg1, RecogEngine jarg1_, String jarg2);
	
	public final static native void RecogEngine_loadMat(long jarg1, RecogEngine jarg1_, long jarg2);
	
	public final static native void RecogEngine_match(long jarg1, RecogEngine jarg1_);
	
	public final static native int RecogEngine_getBestMvid(long jarg1, RecogEngine jarg1_);
	
	public final static native double RecogEngine_getBestScore(long jarg1, RecogEngine jarg1_);
	
	public final static native String RecogEngine_getBestMatch(long jarg1, RecogEngine jarg1_);
	
	/**
	 * Converts an OpenCvRecogEngine pointer to its RecogEngine base pointer, which the
	 * OpenCvRecogEngine constructor hands to the base class.
	 */
	public final static native long OpenCvRecogEngine_SWIGUpcast(long jarg1);
	
	static {
		// Runs once at class initialization, before any native method here can be called. If the
		// library cannot be found, System.loadLibrary throws UnsatisfiedLinkError, and the first
		// code that uses the class receives it.
		System.loadLibrary("quavino");
	}
}
