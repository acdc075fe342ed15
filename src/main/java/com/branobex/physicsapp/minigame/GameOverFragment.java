/*
 * Shows the game's control overlay in one of two forms, chosen by gameOver each time onCreateView
 * runs: while playing, a single centred start/pause toggle button; after a game over, a vertical
 * list with try-again, continue and exit buttons. Every switch between the forms goes through
 * reattach, which rebuilds the view, so gameOver must be set before calling it. The host activity
 * must implement GameOverListener and receives the toggle, continue and exit events. A continue
 * comes from a paid build, a stored extra life or a rewarded ad, and continueGame sets
 * continuedOnce, which makes the next overlay show the continue button disabled.
 */
package com.branobex.physicsapp.minigame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.physicsapp.R;
import com.branobex.physicsapp.ui.MainActivity;

import unnamed.AdManager;
import unnamed.HtmlUtils;
import unnamed.VideoRewardCallback;

public class GameOverFragment extends Fragment implements View.OnClickListener {
    /**
     * Tracks which image the toggle shows; true matches the start image set in onCreateView.
     */
    public boolean toggled;

    /**
     * Read by onCreateView to pick the overlay form; cleared by continueGame and by the try-again
     * button.
     */
    public boolean gameOver;
    /**
     * Set by continueGame; while true, the overlay shows the continue button disabled.
     */
    public boolean continuedOnce;

    public ImageButton toggleButton;

    public AdManager adManager;


    /* Communication between activity and this GameOverFragment. */
    public GameOverListener listener;
    /**
     * Defines interface for {@link GameOverFragment} to communicate
     * with containing activity
     */
    public interface GameOverListener {
        /**
         * Called when the toggle button is clicked or the game is restarted.
         */
        public void onToggleClicked();

        /**
         * Called when the user confirmed leaving the game.
         */
        public void onExitConfirmed();

        public void onContinueRequested();
    }


    /**
     * Static so that the anonymous click and ad listeners can call it with the fragment. The flags
     * are set before reattach because the rebuilt view reads gameOver, and false here brings back
     * the toggle button.
     */
    public static void continueGame(GameOverFragment fragment) {
        fragment.gameOver = false;
        fragment.continuedOnce = true;
        fragment.listener.onContinueRequested();
        fragment.reattach();
    }

    /**
     * Detaching removes the fragment's view and attaching runs onCreateView again, so the overlay
     * is rebuilt from the current flags. Each transaction is committed at once, and
     * AllowingStateLoss lets it run even after the activity state has been saved.
     */
    public final void reattach() {
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.detach(this).commitNowAllowingStateLoss();
        requireActivity().getSupportFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        // In case this fragment is attached to an activity, make sure that
        // the activity implements the GameOverListener interface, else throw exception.
        if (context instanceof Activity){
            try {
                // Only activity contexts are cast; any other context leaves listener null.
                listener = (GameOverListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(this.toString() + " must implement ControlFragmentListener");
            }
        }

        //video load
        adManager = new AdManager(getContext(), false);
        // A new AdManager is made on every attach and starts loading a rewarded ad, so one may be
        // ready when the game-over overlay checks rewardedAd.
        adManager.loadRewardedAd();
        adManager.setVideoFinishedListener(new VideoFinishedListener() {
            // When the ad video finishes, the game continues in the same way as when an extra life
            // is spent.
            @Override
            public void onVideoFinished() {
                continueGame(GameOverFragment.this);
            }
        });


    }


    @Override
    public void onClick(View v) {

        // The host is notified before the image changes. The image is picked from the old value of
        // toggled, which is then flipped: starting from true, the first click shows game_switch
        // and leaves toggled false, and the second shows game_switch_reverse and sets it true
        // again.
        listener.onToggleClicked();

        if(toggled){
            toggleButton.setBackgroundResource(R.drawable.game_switch);
        } else {
            toggleButton.setBackgroundResource(R.drawable.game_switch_reverse);
        }

        // Animate the button.
        Animation toggleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_teilchenbeschleuniger);
        v.startAnimation(toggleAnimation);

        toggled = !toggled;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics metrics = new DisplayMetrics();
        this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen height sizes every button icon as a square of height/20 pixels, for example 96 px
        // on a screen 1920 px tall.
        int height = metrics.heightPixels;

        if (!gameOver) {
            RelativeLayout global = new RelativeLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            global.setLayoutParams(params);

            toggleButton = new ImageButton(getContext());
            toggleButton.setBackgroundResource(R.drawable.game_play_start);
            // Reset on every rebuild so that the click logic starts from the start image.
            toggled = true;

            toggleButton.setOnClickListener(this);

            // 150 dp converted to pixels for both sides; the width and height are assigned again
            // below with the same values.
            RelativeLayout.LayoutParams toggleParameters = new RelativeLayout.LayoutParams(Math.round(MainActivity.dpToPx(150, getContext())), Math.round(MainActivity.dpToPx(150, getContext())));
            toggleParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            toggleParameters.width = Math.round(MainActivity.dpToPx(150,getContext()));
            toggleParameters.height = Math.round(MainActivity.dpToPx(150,getContext()));

            toggleButton.setLayoutParams(toggleParameters);

            global.addView(toggleButton);

            return global;

        }

        LinearLayout llOverlay = new LinearLayout(getContext());
        llOverlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llOverlay.setOrientation(LinearLayout.VERTICAL);

        Button btnLose = new Button(getContext());
        // The leading spaces keep the text apart from the icon drawn on its left.
        btnLose.setText(HtmlUtils.newBuilder("  ").append(getResources().getString(R.string.game_try_again)).toString());
        Drawable imgRestart = ContextCompat.getDrawable(getContext(), R.drawable.atom_smasher_small);
        // setCompoundDrawables draws a drawable only with bounds already set, so each icon is
        // sized first.
        imgRestart.setBounds(0,0, height/20, height/20);
        btnLose.setCompoundDrawables(imgRestart,null,null,null);
        btnLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Try again starts a fresh ad load, returns the overlay to the toggle button and
                // tells the host through onToggleClicked. It leaves continuedOnce unchanged.
                adManager.loadRewardedAd();
                gameOver = false;
                reattach();
                listener.onToggleClicked();
            }
        });

        Button btnExit = new Button(getContext());
        btnExit.setText(HtmlUtils.newBuilder("  ").append(getResources().getString(R.string.game_exit)).toString());
        Drawable imgExit = ContextCompat.getDrawable(getContext(), R.drawable.game_exit);
        imgExit.setBounds(0,0, height/20, height/20);
        btnExit.setCompoundDrawables(imgExit,null,null,null);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs confirmation; only the positive button reaches the host, and the
                // negative one just closes the dialog.
                AlertDialog.Builder closeDialogBox = new AlertDialog.Builder(getContext());
                closeDialogBox.setTitle(getResources().getString(R.string.game_close_dialog_title));
                closeDialogBox.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onExitConfirmed();
                    }
                });
                closeDialogBox.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
                closeDialogBox.create().show();
            }
        });


        // Always added between the other two buttons; the branches below set its text, its icon
        // and whether it does anything.
        Button btnExtraLifes = new Button(getContext());

        llOverlay.addView(btnLose);
        llOverlay.addView(btnExtraLifes);
        llOverlay.addView(btnExit);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Stored count of extra lives, or 0 when nothing has been saved.
        int extraLifes = sp.getInt("extralife", 0);

        // The cases in order: a paid build that has not continued yet continues for free; an
        // unpaid one spends a stored extra life if it has any, otherwise offers a loaded rewarded
        // ad, otherwise shows a disabled button; after a continue, the button is disabled.
        if (getResources().getBoolean(R.bool.isPaid) && !continuedOnce){
            btnExtraLifes.setText(getResources().getText(R.string.continue_with_unlimited_extra_life));
            Drawable img2 = ContextCompat.getDrawable(getContext(), R.drawable.extra_life);
            img2.setBounds(0,0, height/20, height/20);
            btnExtraLifes.setCompoundDrawables(img2,null,null,null);
            btnExtraLifes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueGame(GameOverFragment.this);
                }
            });
        } else if (!continuedOnce) {//not paid
            if (extraLifes > 0){ //User has extra lifes left
                btnExtraLifes.setEnabled(true);
                // The count is passed as the format argument of the string.
                btnExtraLifes.setText(getResources().getString(R.string.continue_with_extra_life, extraLifes));
                Drawable img2 = ContextCompat.getDrawable(getContext(), R.drawable.extra_life);
                img2.setBounds(0,0, height/20, height/20);
                btnExtraLifes.setCompoundDrawables(img2,null,null,null);
                btnExtraLifes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // extraLifes is the count read when the overlay was built, so with 3
                        // stored this writes 2; apply saves it in the background while the game
                        // continues.
                        sp.edit().putInt("extralife", extraLifes - 1).apply();
                        continueGame(GameOverFragment.this);
                    }
                });
            }
            else if (adManager.rewardedAd !=null){
                btnExtraLifes.setEnabled(true);
                btnExtraLifes.setText("  " + getResources().getString(R.string.game_continue_game_watching_ad));
                Drawable img2 = ContextCompat.getDrawable(getContext(), R.drawable.ad_video);
                img2.setBounds(0,0, height/20, height/20);
                btnExtraLifes.setCompoundDrawables(img2,null,null,null);
                btnExtraLifes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checked again at click time, since the field can change after the
                        // overlay was built.
                        if (adManager.rewardedAd != null){
                            // This click does not call continueGame; in this class, the continue
                            // after an ad comes from the VideoFinishedListener given to adManager
                            // in onAttach.
                            adManager.rewardedAd.show(requireActivity(), new VideoRewardCallback(adManager));
                        }

                    }
                });

            }else {
                btnExtraLifes.setEnabled(false);
                btnExtraLifes.setText("  " + getResources().getString(R.string.game_continue_game_watching_ad_not_loaded));
                continuedOnce = false;
            }


        }else {
            btnExtraLifes.setEnabled(false);
            btnExtraLifes.setText("  " + getResources().getString(R.string.game_already_continued_once));
            continuedOnce = false;
        }


        // Create and return adapted layout out of views defined above.
        return llOverlay;
    }

    /**
     * Adds nothing to the common interface; it names the type of the anonymous listener in
     * onAttach.
     */
    public interface VideoFinishedListener extends com.branobex.physicsapp.minigame.common.VideoFinishedListener {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Is called when the associated activity detaches from this fragment.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        // Dropped so that the fragment holds no reference to the activity after detaching.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
