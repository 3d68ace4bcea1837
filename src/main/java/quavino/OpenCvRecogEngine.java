/*
 * Java handle for a native recognition engine, extending the RecogEngine handle. Its constructor
 * gives the base class an upcast pointer and keeps its own pointer for its methods. Each method
 * forwards to a quavinoJNI call with that pointer and the object. On top of the base operations it
 * adds a cutoff, a query for whether a model is loaded, loading from memory buffers and raw pixel
 * bytes, image rotation, cropping and resizing, and image size queries.
 */
package quavino;

public class OpenCvRecogEngine extends RecogEngine {
	/**
	 * This class's own native pointer. It is kept apart from the base class's private pointer,
	 * which holds the upcast value.
	 */
	private long swigCPtr;
	
	protected OpenCvRecogEngine(long cPtr, boolean cMemoryOwn) {
		// The base class gets the pointer converted by the native upcast, which may differ from
		// cPtr. This class keeps the original pointer for its own calls.
		super(quavinoJNI.OpenCvRecogEngine_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(OpenCvRecogEngine obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * swigCMemOwn is the base class's protected field. It is set false here before super.delete
	 * runs, so the base only zeroes its pointer instead of freeing the same native object a second
	 * time.
	 */
	public synchronized void delete() {
		if(swigCPtr != 0) {
			if(swigCMemOwn) {
				swigCMemOwn = false;
				quavinoJNI.delete_OpenCvRecogEngine(swigCPtr);
			}
			swigCPtr = 0;
		}
		// Runs even when this pointer was already zero, so the base pointer is always cleared too.
		super.delete();
	}
	
	public OpenCvRecogEngine() {
		this(quavinoJNI.new_OpenCvRecogEngine(), true);
	}
	
	public void setCutoff(double v) {
		quavinoJNI.OpenCvRecogEngine_setCutoff(swigCPtr, this, v);
	}
	
	public boolean loadModel(String filename) {
		return quavinoJNI.OpenCvRecogEngine_loadModel(swigCPtr, this, filename);
	}
	
	public void unloadModel(String filename) {
		quavinoJNI.OpenCvRecogEngine_unloadModel(swigCPtr, this, filename);
	}
	
	public void unloadAllModels() {
		quavinoJNI.OpenCvRecogEngine_unloadAllModels(swigCPtr, this);
	}
	
	public boolean isModelLoaded(String filename) {
		return quavinoJNI.OpenCvRecogEngine_isModelLoaded(swigCPtr, this, filename);
	}
	
	public boolean loadImage(String filename) {
		return quavinoJNI.OpenCvRecogEngine_loadImage(swigCPtr, this, filename);
	}
	
	public void loadMat(SWIGTYPE_p_void mat) {
		quavinoJNI.OpenCvRecogEngine_loadMat(swigCPtr, this, SWIGTYPE_p_void.getCPtr(mat));
	}
	
	public boolean loadMemImage(int len, SWIGTYPE_p_unsigned_char loadmem_bytes) {
		return quavinoJNI.OpenCvRecogEngine_loadMemImage(swigCPtr, this, len, SWIGTYPE_p_unsigned_char.getCPtr(loadmem_bytes));
	}
	
	public void loadBytesRgb24(int width, int height, SWIGTYPE_p_unsigned_char loadmem_bytes) {
		quavinoJNI.OpenCvRecogEngine_loadBytesRgb24(swigCPtr, this, width, height, SWIGTYPE_p_unsigned_char.getCPtr(loadmem_bytes));
	}
	
	public void loadBytesBw8(int width, int height, SWIGTYPE_p_unsigned_char loadmem_bytes) {
		quavinoJNI.OpenCvRecogEngine_loadBytesBw8(swigCPtr, this, width, height, SWIGTYPE_p_unsigned_char.getCPtr(loadmem_bytes));
	}
	
	public void imageRotCw() {
		quavinoJNI.OpenCvRecogEngine_imageRotCw(swigCPtr, this);
	}
	
	public void imageRotCcw() {
		quavinoJNI.OpenCvRecogEngine_imageRotCcw(swigCPtr, this);
	}
	
	public void imageCrop(int x, int y, int width, int height) {
		quavinoJNI.OpenCvRecogEngine_imageCrop(swigCPtr, this, x, y, width, height);
	}
	
	public void imageResize(int width, int height) {
		quavinoJNI.OpenCvRecogEngine_imageResize(swigCPtr, this, width, height);
	}
	
	public int getImageWidth() {
		return quavinoJNI.OpenCvRecogEngine_getImageWidth(swigCPtr, this);
	}
	
	public int getImageHeight() {
		return quavinoJNI.OpenCvRecogEngine_getImageHeight(swigCPtr, this);
	}
	
	public void match() {
		quavinoJNI.OpenCvRecogEngine_match(swigCPtr, this);
	}
	
	public int getBestMvid() {
		return quavinoJNI.OpenCvRecogEngine_getBestMvid(swigCPtr, this);
	}
	
	public double getBestScore() {
		return quavinoJNI.OpenCvRecogEngine_getBestScore(swigCPtr, this);
	}
	
	public String getBestMatch() {
		return quavinoJNI.OpenCvRecogEngine_getBestMatch(swigCPtr, this);
	}
	
}
