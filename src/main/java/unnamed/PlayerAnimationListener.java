package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.branobex.physicsapp.minigame.AtomSmasherUI;

/** Turns the menu's player sprite round each time its run across the screen reverses. */
public class PlayerAnimationListener extends AnimatorListenerAdapter {
    public final AtomSmasherUI activity;

    public PlayerAnimationListener(AtomSmasherUI activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        activity.playerView.setScaleX(-activity.playerView.getScaleX());
    }
}
