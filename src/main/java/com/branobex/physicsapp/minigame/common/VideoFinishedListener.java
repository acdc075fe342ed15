package com.branobex.physicsapp.minigame.common;

/**
 * Told when a rewarded video has been watched to its end.
 */
public interface VideoFinishedListener {
    void onVideoFinished();
}
