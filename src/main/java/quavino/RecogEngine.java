/*
 * Base Java handle for a native recognition engine. It holds the native pointer and an ownership
 * flag, which is protected so a subclass can change it. It has only a protected constructor, so it
 * is built through subclasses such as OpenCvRecogEngine. Methods forward to quavinoJNI with the
 * pointer and this object, and delete frees owned memory at most once.
 */
package quavino;

public class RecogEngine {
	private long swigCPtr;
	protected boolean swigCMemOwn;
	
	protected RecogEngine(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(RecogEngine obj) {
		// A null object is passed to native code as a zero pointer.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				quavinoJNI.delete_RecogEngine(swigCPtr);
			}
			// Zeroed whether or not the memory was owned, so later calls hand a zero pointer to
			// native code.
			swigCPtr = 0;
		}
	}
	
	public boolean loadModel(String filename) {
		return quavinoJNI.RecogEngine_loadModel(swigCPtr, this, filename);
	}
	
	public void unloadModel(String filename) {
		quavinoJNI.RecogEngine_unloadModel(swigCPtr, this, filename);
	}
	
	public void unloadAllModels() {
		quavinoJNI.RecogEngine_unloadAllModels(swigCPtr, this);
	}
	
	public boolean loadImage(String filename) {
		return quavinoJNI.RecogEngine_loadImage(swigCPtr, this, filename);
	}
	
	public void loadMat(SWIGTYPE_p_void mat) {
		quavinoJNI.RecogEngine_loadMat(swigCPtr, this, SWIGTYPE_p_void.getCPtr(mat));
	}
	
	public void match() {
		quavinoJNI.RecogEngine_match(swigCPtr, this);
	}
	
	public int getBestMvid() {
		return quavinoJNI.RecogEngine_getBestMvid(swigCPtr, this);
	}
	
	public double getBestScore() {
		return quavinoJNI.RecogEngine_getBestScore(swigCPtr, this);
	}
	
	public String getBestMatch() {
		return quavinoJNI.RecogEngine_getBestMatch(swigCPtr, this);
	}
	
}
