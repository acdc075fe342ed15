package com.branobex.physicsapp.minigame;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import unnamed.AtomSmasherView;

/**
 * Hosts the {@link AtomSmasherView} and forwards the fragment's lifecycle events to it.
 */

public class GameFragment extends Fragment {

    public AtomSmasherView simulationView;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig){

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        simulationView = new AtomSmasherView(getContext());
        return simulationView;
    }


    /**
     * This fragment is destroyed.
     * The game loop is stopped.
     */
    @Override
    public void onDestroy() {
        // Pending frames are removed before stopping so the game loop does not run again on a
        // stopped view. stop() is called only while the view is not yet stopped.
        Handler handler = simulationView.handler;
        if (handler != null) {
            handler.removeCallbacks(simulationView.gameLoop);
        }
        if (!simulationView.stopped) {
            simulationView.stop();
        }
        super.onDestroy();
    }

    /**
     * This fragment or it's container activity is paused or interrupted.
     * The game loop is stopped and the sounds are released.
     */
    @Override
    public void onPause() {
        simulationView.paused = true;
        Handler handler = simulationView.handler;
        if (handler != null) {
            handler.removeCallbacks(simulationView.gameLoop);
        }
        if (!simulationView.stopped) {
            simulationView.stop();
        }
        // Sounds are released on every pause; onResume creates them again through loadSounds.
        SoundPool soundPool = simulationView.soundPool;
        if (soundPool != null) {
            soundPool.release();
        }
        super.onPause();
    }

    /**
     * Is called when this container and the it's associated activity gets resumed.
     * The game loop continues running.
     */
    @Override
    public void onResume() {
        Handler handler = simulationView.handler;
        // The loop is reposted only when it is not halted.
        if (handler != null && !simulationView.halted) {
            handler.post(simulationView.gameLoop);
        }
        simulationView.paused = false;
        simulationView.stopped = false;
        simulationView.loadSounds(simulationView.getContext());
        // Resets the reference time to now, so the time spent paused is not counted from the last
        // update.
        simulationView.lastFrameTime = System.currentTimeMillis();
        // While the game is shown, the volume keys control the music stream.
        requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onResume();
    }

    public interface AnimationEndListener{

        public void onShakeFinished();

    }
}
