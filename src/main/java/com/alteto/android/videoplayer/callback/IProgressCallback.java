/*
 * Contract for saving, reading and clearing playback positions keyed by a source object.
 */
package com.alteto.android.videoplayer.callback;

public interface IProgressCallback {
    void saveProgress(boolean clear, Object url, long progress);

    long getProgress(Object obj);

    void clearProgress(Object obj);
}
