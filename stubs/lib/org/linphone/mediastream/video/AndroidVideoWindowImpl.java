// Stand-in for the Linphone media streamer's video window (org.linphone.mediastream.video
// .AndroidVideoWindowImpl): watches the remote-video and preview surfaces and tells its listener
// when each is ready or gone. Nothing is drawn on them: the stand-in carries no media.
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers a SurfaceHolder callback on each non-null surface; a surface change reports that
 * surface ready to the current listener and its destruction reports it gone, while creation
 * reports nothing. The listener is read at each callback, so after release() nulls it nothing more
 * is told.
 */
public class AndroidVideoWindowImpl {

    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
    }

    private SurfaceView renderingSurface;
    private SurfaceView previewSurface;
    private VideoWindowListener listener;
    private final SurfaceHolder.Callback renderingCallback;
    private final SurfaceHolder.Callback previewCallback;

    public AndroidVideoWindowImpl(SurfaceView renderingSurface, SurfaceView previewSurface, VideoWindowListener listener) {
        this.renderingSurface = renderingSurface;
        this.previewSurface = previewSurface;
        this.listener = listener;
        renderingCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VideoWindowListener l = AndroidVideoWindowImpl.this.listener;
                if (l != null) l.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, AndroidVideoWindowImpl.this.renderingSurface);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoWindowListener l = AndroidVideoWindowImpl.this.listener;
                if (l != null) l.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        previewCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VideoWindowListener l = AndroidVideoWindowImpl.this.listener;
                if (l != null) l.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, AndroidVideoWindowImpl.this.previewSurface);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoWindowListener l = AndroidVideoWindowImpl.this.listener;
                if (l != null) l.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        };
        if (renderingSurface != null) renderingSurface.getHolder().addCallback(renderingCallback);
        if (previewSurface != null) previewSurface.getHolder().addCallback(previewCallback);
    }

    /** Stops watching the surfaces; the listener is told nothing more. */
    public void release() {
        if (renderingSurface != null) renderingSurface.getHolder().removeCallback(renderingCallback);
        if (previewSurface != null) previewSurface.getHolder().removeCallback(previewCallback);
        renderingSurface = null;
        previewSurface = null;
        listener = null;
    }
}
