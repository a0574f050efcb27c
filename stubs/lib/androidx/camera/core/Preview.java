// Stand-in for CameraX (androidx.camera.core.Preview): the camera preview use case, shown on the
// surface its provider gives. No frames are produced here.
// The served CameraX needs AndroidX core 1.7+, which the API 29 framework here cannot take.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Gives the surface a preview is drawn on. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
