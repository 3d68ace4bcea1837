/*
 * Java handle for a native model object. It holds the native pointer and a flag for whether it
 * owns the native memory, and each method passes the pointer and the object itself to a quavinoJNI
 * call. delete frees owned memory at most once and zeroes the pointer, and finalize calls delete.
 */
package quavino;

public class OpenCvModel {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	
	protected OpenCvModel(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(OpenCvModel obj) {
		// A null object is passed to native code as a zero pointer.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Synchronized and repeatable. Ownership is cleared before the native free, and the pointer is
	 * zeroed even when not owned, so a second call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				quavinoJNI.delete_OpenCvModel(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public OpenCvModel() {
		this(quavinoJNI.new_OpenCvModel(), true);
	}
	
	public boolean load(String path) {
		return quavinoJNI.OpenCvModel_load(swigCPtr, this, path);
	}
	
	public String getPath() {
		return quavinoJNI.OpenCvModel_getPath(swigCPtr, this);
	}
	
	public void match(SWIGTYPE_p_Mat scene, double cutoff) {
		quavinoJNI.OpenCvModel_match__SWIG_0(swigCPtr, this, SWIGTYPE_p_Mat.getCPtr(scene), cutoff);
	}
	
	public void match(SWIGTYPE_p_Mat scene) {
		quavinoJNI.OpenCvModel_match__SWIG_1(swigCPtr, this, SWIGTYPE_p_Mat.getCPtr(scene));
	}
	
	public int getBestMvid() {
		return quavinoJNI.OpenCvModel_getBestMvid(swigCPtr, this);
	}
	
	public int getBestScore() {
		return quavinoJNI.OpenCvModel_getBestScore(swigCPtr, this);
	}
	
	public String getBestMatch() {
		return quavinoJNI.OpenCvModel_getBestMatch(swigCPtr, this);
	}
	
}
