// Stand-in for CameraX (androidx.camera.core.UseCase): a use of the camera that a provider binds.
// The served CameraX needs AndroidX core 1.7+, which the API 29 framework here cannot take.
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

    /** Whether a camera provider has this use case bound now. */
    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
