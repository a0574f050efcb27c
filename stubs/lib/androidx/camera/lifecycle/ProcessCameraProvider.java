// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): binds use cases to a
// lifecycle owner, and unbinds them when it is destroyed or on unbindAll. No camera is opened.
// The served CameraX needs AndroidX core 1.7+, which the API 29 framework here cannot take.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The selector is ignored and nothing is returned here, unlike CameraX, whose bindToLifecycle
     * picks a camera by the selector and returns that Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a destroyed lifecycle owner");
        }
        for (UseCase useCase : useCases) {
            if (!bound.contains(useCase)) {
                bound.add(useCase);
                useCase.setBound(true);
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    unbind(useCase);
                }
            }
        });
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        for (UseCase useCase : new ArrayList<>(bound)) {
            unbind(useCase);
        }
    }

    private void unbind(UseCase useCase) {
        bound.remove(useCase);
        useCase.setBound(false);
    }
}
