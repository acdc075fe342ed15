/*
 * Reacts to the start and end of the crash animation on an AtomSmasherView. At the start it plays
 * the crash sound and vibrates for 200 ms when these are available. At the end it marks the game
 * over, clears animating, calls onShakeFinished on the view's context, which must implement
 * GameFragment.AnimationEndListener or the cast throws, restores the base player bitmap and
 * redraws.
 */
package com.branobex.physicsapp.minigame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.VibrationEffect;

import unnamed.AtomSmasherView;

public class GameOverListener extends AnimatorListenerAdapter{
    public final AtomSmasherView view;

    public GameOverListener(AtomSmasherView view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.gameOver = true;
        view.animating = false;
        ((GameFragment.AnimationEndListener) view.getContext()).onShakeFinished();
        view.playerBitmap = view.basePlayerBitmap;
        view.invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        //Play crash sound
        if (view.soundPool != null){
            view.soundPool.play(view.atomCrashSound, 1, 1, 1, 0, 1);
        }
        if (view.vibrator != null) {
            // VibrationEffect exists from API 26; older devices use the call that takes only a
            // duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                view.vibrator.vibrate(200);
            }
        }
    }
}
