/*
 * Runs an orbit-catching mini-game on a custom view: a player sprite circles a central cannon,
 * collecting twelve markers spaced 30 degrees apart, while particles are fired outward from the
 * centre. The gameLoop runnable is posted on handler every 40 ms while roundRunning; each frame it
 * advances the angle, marks sectors, tests each particle for contact and moves it, then
 * invalidates so onDraw paints the state. Collecting every marker or catching a neutron calls
 * nextLevel, which speeds play up and shrinks sizes. Hitting any other non-bonus particle ends the
 * round through finishRound, which stores totals, high score and achievements in SharedPreferences
 * and reports to Play Games and Analytics. onSizeChanged must run before the loop, since it
 * creates the handler, bitmaps, bounce animator and the sector flags; in the free build
 * onBillingSetupFinished unlocks extras from owned purchases.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.minigame.GameOverListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as its own touch listener and receives the billing callbacks; all game state lives in
 * public fields shared by the loop, the animators and onDraw.
 */
public class AtomSmasherView extends View implements View.OnTouchListener, PurchasesUpdateListener, BillingStateListener {

    /**
     * Both stay null when no Google account is signed in at construction; finishRound then sets
     * needToSyncWithCloud instead of reporting.
     */
    public AchievementsClient achievementsClient;
    public LeaderboardsClient leaderboardsClient;
    public SharedPreferences prefs;
    public int viewWidth, viewHeight;

    /**
     * Base particle launch speed before density and orbit scaling; nextLevel adds 5 per level
     * below 20.
     */
    public int baseSpeed = 100;
    /**
     * Player's position on the orbit in whole degrees, kept in 0..359 by the loop; 0 is to the
     * right of the centre.
     */
    public int angleDegrees = 50;
    /**
     * Degrees per second the player turns, before speedMultiplier; grows by 5 each level below 20.
     */
    public int angularSpeed = 55;
    /**
     * 1.25, 0.75 or 1 from the velocity preference; scales both the turning speed and the particle
     * speed.
     */
    public float speedMultiplier = 1f;
    public double angleRadians;
    /**
     * When true the loop decreases angleDegrees; since screen y grows downward, that moves the
     * player anticlockwise on screen.
     */
    public boolean clockwise;
    public boolean paused;
    /**
     * Wall-clock time of the previous loop frame, used to turn elapsed milliseconds into per-frame
     * motion.
     */
    public long lastFrameTime;
    /**
     * Frame time of the last respawn; a respawn within 1000 ms of it gets a restricted random
     * direction.
     */
    public long lastSpawnTime;

    public final Paint ringPaint = new Paint();
    public final Paint markerPaint = new Paint();
    public final Paint playerTintPaint = new Paint();
    public final Paint cannonPaint = new Paint();
    public final TextPaint textPaint = new TextPaint();
    /**
     * Set by onSizeChanged from the view size; orbitRadius is later shrunk per level by nextLevel.
     */
    public int centerX, centerY, orbitRadius;
    /**
     * cannonDisplayBitmap is the currently drawn, possibly shrunk copy of cannonBitmap while the
     * bounce animation runs.
     */
    public Bitmap playerBitmap, basePlayerBitmap, cannonBitmap, cannonDisplayBitmap, electronBitmap, protonBitmap, neutronBitmap, extraLifeBitmap;
    public ValueAnimator bounceAnimator, fadeAnimator;
    /**
     * roundOver stays true after a particle ends the round; it stops the loop's end-of-frame angle
     * reset and onSizeChanged's relayout for same-width changes.
     */
    public boolean roundRunning, roundOver, scoreSaved, tapToResetBought, fastBought, slowBought;
    public String playersColour;
    public boolean gameOver, continued;
    public boolean animating, isPaid;
    /**
     * backgroundColor is overwritten by the level-up flash animator and read by onDraw each frame.
     */
    public int backgroundColor, level = 1;
    public int protonSound, atomCrashSound, coinSound, levelUpSound, extraLifeSound, newWeaponSound;

    public double orbitX, orbitY;
    /**
     * Particles in flight; each one is respawned at the centre whenever it leaves the view.
     */
    public final ArrayList<Particle> balls = new ArrayList<>();
    /**
     * Number of particles onTouch creates when it rebuilds balls; raised at levels 2, 3, 10 and
     * 17.
     */
    public int ballCount = 1;
    /**
     * Largest gap, in sector units, between angle/30 and its rounded value for a marker to count;
     * 0.5 is 15 degrees, and from level 20 it is 1, so every frame snaps to some marker.
     */
    public float snapTolerance = .5f;
    public int electronRadius, markerRadius;
    /**
     * Static, so the count of caught protons is shared by all instances and survives a new view.
     */
    public static int hitCount = 0;
    public Handler handler;
    public SoundPool soundPool;
    public Vibrator vibrator;
    public int roundPoints;
    public int highscore;
    public boolean muted;
    public boolean resetUsed;
    // the points of this round already added to the stored total (before a continue)
    public int pointsSaved;
    // set by stop() when the fragment pauses the game; halted: no round was running then
    public boolean stopped, halted;

    /**
     * One flag per 30-degree marker; Boolean entries start null, so resetSectors (called from
     * onSizeChanged) must fill them before the loop or onDraw unboxes them.
     */
    public final Boolean[] sectorHit = new Boolean[12];

    /**
     * One game frame, run through handler on the thread that created it; it reposts itself at the
     * end while the round runs.
     */
    public final Runnable gameLoop = new Runnable() {
        @Override
        public void run() {
            //all sectors collected, go to the next level
            for (int i = 0; i < sectorHit.length; i++) {
                if (sectorHit[i]) {
                    if (i + 1 == sectorHit.length) {
                        nextLevel();
                    }
                } else
                    break;
            }

            //        update
            long now = System.currentTimeMillis();

            // Elapsed seconds since the previous frame; at the 40 ms post delay this is about
            // 0.04.
            float timePassed = Math.round(now - lastFrameTime) / 1000f;

            int direction = (clockwise ? -1 : 1);
            // Rounded whole-degree step: angularSpeed 55, multiplier 1 and 0.04 s give 2.2,
            // rounded to 2 degrees; a step under 0.5 degrees rounds to 0 and the angle does not
            // move.
            angleDegrees += direction * Math.round((angularSpeed * speedMultiplier) * timePassed);

            // Wrapping sets the bound rather than keeping the remainder, so 362 becomes 0 and -2
            // becomes 359.
            if(angleDegrees >= 360){
                angleDegrees = 0;
            }else if(angleDegrees<0){
                angleDegrees = 359;
            }


            // Recomputes orbitX and orbitY from the new angle before the collision checks read
            // them.
            updatePosition();
            int nearestSector;

            //check sectors
            if(clockwise){
                BigDecimal rounded = new BigDecimal(Float.toString(angleDegrees / 30f)).setScale(0, BigDecimal.ROUND_UP);
                if (Math.abs((angleDegrees / 30f) - rounded.floatValue()) <= snapTolerance) {
                    nearestSector = rounded.intValue();
                } else {
                    nearestSector = 0;
                }
            }else{
                BigDecimal rounded = new BigDecimal(Float.toString(angleDegrees / 30f)).setScale(0, BigDecimal.ROUND_DOWN);
                if (Math.abs((angleDegrees / 30f) - rounded.floatValue()) <= snapTolerance) {
                    nearestSector = rounded.intValue();
                } else {
                    nearestSector = 0;
                }
            }
            // Rounding up angles just under 360 gives 12, which is the same marker as 0; 350 gives
            // 11.67, up to 12, gap 0.33.
            if (nearestSector == 12) {
                nearestSector = 0;
            }

            // Sector 0 never scores: it is the start position and also the fallback when no marker
            // is within tolerance, so it gets marked on the first frame that misses every marker.
            if (!sectorHit[nearestSector]) {
                sectorHit[nearestSector] = true;
                if (nearestSector != 0) {
                    if (soundPool != null) {
                        soundPool.play(coinSound, 1, 1, 1, 0, 1f);
                    }
                    roundPoints++;
                }
            }

            // Per particle: test contact with the player, apply its effect, respawn it if off
            // screen, then move it.
            for (int j = 0; j < balls.size(); j++) {
                float x1 = Math.round(orbitX);
                float y1 = Math.round(orbitY);

                float x2 = balls.get(j).x;
                float y2 = balls.get(j).y;
                // The player is treated as a circle with half its bitmap width as radius; every
                // particle type uses electronRadius.
                float playerRadius = ((playerBitmap.getWidth()) / 2.0f);
                float playerRadiusSquared = playerRadius * playerRadius;


                //intersection of the player circle and the ball circle; h is NaN when they do not touch
                float r = playerRadiusSquared - (float) electronRadius * electronRadius;
                double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
                // Worked example with playerRadius 60, electronRadius 30 and d 80: r = 2700, a =
                // 9100 / 160 = 56.9, h = sqrt(3600 - 3235) = 19.1, so they touch. With d 100: a =
                // 63.5, 3600 - 4032 is negative, h is NaN, so they miss. With d 0, a is not finite
                // and h is NaN, so a particle exactly on the player's centre does not count.
                double a = (d * d + r) / (2 * d);
                double h = Math.sqrt(playerRadiusSquared - (a * a));

                //proton caught
                if (balls.get(j).proton && !Double.isNaN(h)) {
                    // At least 5 points: levels 1 and 2 give 5, level 3 gives 6, level 10 gives
                    // 20.
                    roundPoints += Math.max(level * 2, 5);
                    hitCount++;

                    if (soundPool != null) {
                        soundPool.play(protonSound, 1, 1, 2, 0, 1f);
                    }
                    if (vibrator != null)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else
                            //deprecated in API 26
                            vibrator.vibrate(200);
                    // Moving it to twice the width puts it off screen, so the check further down
                    // respawns it at the centre in this same frame.
                    balls.get(j).x = viewWidth * 2;

                }
                //neutron caught, level up!
                else if (balls.get(j).neutron && !Double.isNaN(h)) {
                    if (soundPool != null) {
                        soundPool.play(levelUpSound, 1, 1, 2, 0, 1f);
                    }
                    roundPoints += 3;
                    // nextLevel stops the loop and resets angle and sectors; this frame still
                    // finishes, and because roundRunning is now false it is not reposted.
                    nextLevel();

                    if (vibrator != null)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else
                            //deprecated in API 26
                            vibrator.vibrate(200);
                }
                //any other particle caught, end game
                else if (!balls.get(j).extraLife && !Double.isNaN(h)) {
                    // Clearing roundRunning and removing pending posts keeps the loop from running
                    // again; roundOver also skips the end-of-frame angle reset.
                    roundOver = true;
                    roundRunning = false;
                    animating = true;
                    handler.removeCallbacks(gameLoop);

                    // Start Fade
                    fadeAnimator = ValueAnimator.ofInt(100, 1);
                    fadeAnimator.setDuration(400);
                    fadeAnimator.addUpdateListener(new BitmapSpinListener(AtomSmasherView.this));
                    fadeAnimator.addListener(new GameOverListener(AtomSmasherView.this));
                    fadeAnimator.start();

                    // Scores are stored right away, before the fade has finished.
                    finishRound();

                    // Leaves the particle scan at once, so particles after this one are neither
                    // tested nor moved this frame.
                    break;
                }
                //extra life caught
                else if (balls.get(j).extraLife && !Double.isNaN(h)) {
                    //add an extra life to the shared prefs
                    int extraLives = prefs.getInt("extralife", 0);
                    // apply() writes in the background; the count lives in the default preferences
                    // across rounds.
                    prefs.edit().putInt("extralife", extraLives + 1).apply();
                    if (soundPool != null) {
                        soundPool.play(extraLifeSound, 1, 1, 2, 0, 1f);
                    }

                    if (vibrator != null)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else
                            //deprecated in API 26
                            vibrator.vibrate(200);
                    // Same off-screen move as for protons, so the respawn below picks it up in
                    // this frame.
                    balls.get(j).x = viewWidth * 2;
                }

                //check if ball is off screen
                if (balls.get(j).x > viewWidth || balls.get(j).x < 0 || balls.get(j).y > viewHeight || balls.get(j).y < 0 || (balls.get(j).x + balls.get(j).y) == 0) {
                    Random rnd = new Random();
                    // Each axis gets baseSpeed plus its own randomSpeed draw, which lies at least
                    // 35 from baseSpeed, so the two axes can differ in size and sign.
                    int speedX = Math.round(baseSpeed + randomSpeed(rnd));
                    int speedY = Math.round(baseSpeed + randomSpeed(rnd));

                    // The launch quadrant follows the player's angle shifted 45 degrees in its
                    // direction of travel.
                    int degrees;
                    //alter the path based on center
                    if(clockwise){
                        degrees = angleDegrees - 45;
                        if(degrees<0){
                            degrees = 360 - degrees;
                        }
                    }else {

                        degrees = angleDegrees + 45;
                        if (degrees > 360) {
                            degrees -= 360;
                        }
                    }
                    // Sign table: under 90 both components stay positive, 90 to 179 flips x, 180
                    // to 269 flips both, 270 and up flips only y. Anticlockwise at angle 100 gives
                    // 145, so the particle heads left and down, screen y growing downward.
                    if (degrees >= 90) {
                        if (degrees < 180) {
                            speedX = speedX * -1;
                        } else {
                            if (degrees < 270) {
                                speedX = speedX * -1;
                            }
                            speedY = speedY * -1;
                        }
                    }


                    //if ball spawned to quick, make sure new ball doesn't spawn on top of last ball killed.
                    if (lastFrameTime - lastSpawnTime < 1000) {
                        speedX = (int) Math.round((rnd.nextDouble() * -1) * baseSpeed);
                        speedY = (int) Math.round((2 * (rnd.nextDouble()) - 1) * baseSpeed);
                    }
                    // Updated on every respawn, including fast ones, so a burst of respawns keeps
                    // using the restricted range.
                    lastSpawnTime = lastFrameTime;


                    balls.get(j).x = centerX;
                    balls.get(j).y = centerY;

                    // Speed scales with orbit size and screen density: orbitRadius 514 and density
                    // 2.75 give 0.857 × 2.75 = 2.36, so speedX 150 at multiplier 1 becomes 353 px
                    // per second.
                    balls.get(j).velocityX = Math.round(((((float) orbitRadius / 600) * getResources().getDisplayMetrics().density) * speedX) * speedMultiplier);
                    balls.get(j).velocityY = Math.round(((((float) orbitRadius / 600) * getResources().getDisplayMetrics().density) * speedY) * speedMultiplier);

                    balls.get(j).randomize();
                    // Starting the bounce plays newWeaponSound and scales the cannon bitmap back
                    // up from 75%.
                    bounceAnimator.start();
                }

                //handle new x and y
                balls.get(j).x += balls.get(j).velocityX * timePassed;
                balls.get(j).y += balls.get(j).velocityY * timePassed;
            }

            // Stored only after all particles are handled, so the next frame measures the full
            // interval.
            lastFrameTime = now;

            //update the game
            invalidate();

            // Reposts every 40 ms while running and not paused; otherwise, unless the round was
            // lost, the player is put back at angle 0.
            if (roundRunning && !paused) {
                handler.postDelayed(gameLoop, 40);
            }else{
                if(!roundOver){
                    resetAngle();
                }
            }
        }
    };

    /**
     * Reads preferences, sounds and vibrator, replays pending achievements to Play Games, then
     * sets the player colour and extras: the paid build reads them from preferences, the free
     * build starts billing. Sizes, bitmaps and the handler only exist after onSizeChanged.
     */
    public AtomSmasherView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerPaint.setColor(getResources().getColor(R.color.colorCoins));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(7f);
        ringPaint.setColor(getResources().getColor(R.color.colorCircle));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(9f);
        int velocity;
        boolean disableVibrate;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        muted = prefs.getBoolean("mute_switch", false);
        disableVibrate = prefs.getBoolean("vibration_switch", false);

        loadSounds(context);
        // With the vibration_switch preference true, vibrator stays null and every vibrate call in
        // the loop is skipped.
        if (!disableVibrate) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        loadHighscore();
        backgroundColor = getResources().getColor(R.color.colorGameBackground);
        setKeepScreenOn(true);
        setOnTouchListener(this);

        // getLastSignedInAccount returns null when no account is signed in; only then are the Play
        // Games clients left null.
        boolean signedIn = GoogleSignIn.getLastSignedInAccount(getContext()) != null;
        if (signedIn) {
            achievementsClient = Games.getAchievementsClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext()));
            leaderboardsClient = Games.getLeaderboardsClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext()));
            //sync with GPGS if needed
            if (prefs.getBoolean("needToSyncWithCloud", false)) {
                Toast.makeText(getContext(), getResources().getString(R.string.google_play_games_services_updating_values), Toast.LENGTH_LONG).show();
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_50_points_one_round, prefs, false))
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_50_points_one_round, achievementsClient);
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_75_points_one_round, prefs, false))
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_75_points_one_round, achievementsClient);
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_100_points_one_round, prefs, false))
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_100_points_one_round, achievementsClient);
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_200_points_one_round, prefs, false))
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_200_points_one_round, achievementsClient);
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_150_points_one_round, prefs, false))
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_150_points_one_round, achievementsClient);
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_1000_points_on_total, prefs, false)) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_1000_points_on_total, achievementsClient);
                }
                if (AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_2500_points_on_total, prefs, false)) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_2500_points_on_total, achievementsClient);
                }
                int highscore = prefs.getInt("localHighscore", 0);
                leaderboardsClient.submitScoreImmediate(getResources().getString(R.string.leaderboard_id), highscore);

                PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", false);
            }

            // Lets Play Games show its popups over this view.
            Games.getGamesClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext())).setViewForPopups(AtomSmasherView.this);
        } else {
            achievementsClient = null;
            leaderboardsClient = null;
        }
//        if the apk is the paid version
        isPaid = getResources().getBoolean(R.bool.isPaid);
        //        set what the players colour is
        int nightModeFlags = getContext().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        // Free build: colour depends only on night mode and every extra stays off until
        // onBillingSetupFinished finds purchases; the Context check throws before any billing
        // object is made.
        if (!isPaid) {
            Context appContext = getContext();
            if (appContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // The object is kept in billingClient for onBillingSetupFinished; this view is handed
            // to both calls.
            com.android.billingclient.api.b client = new com.android.billingclient.api.b(null, appContext, this);
            billingClient = client;
            client.f(this);
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                playersColour = "#FFFFFF";
            } else {
                playersColour = "#1b5e20";
            }
        } else {
//            the paid version has every extra unlocked
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                // Paid build: a stored PlayersColour wins, the night-mode colour being only the
                // default; tap-to-reset is always on.
                playersColour = (prefs.getString("PlayersColour", "#FFFFFF"));
            } else {
                playersColour = (prefs.getString("PlayersColour", "#1b5e20"));
            }
            tapToResetBought = true;
//            deal with velocity
            velocity = -1;
            // The string preference maps to a code, then to a multiplier; an unknown value leaves
            // velocity at -1 and speedMultiplier at its default 1.
            String v = prefs.getString("velocity", "standard");
            Objects.requireNonNull(v);
            switch (v) {
                case "fast":
                    velocity = 0;
                    break;
                case "slow":
                    velocity = 1;
                    break;
                case "standard":
                    velocity = 2;
                    break;
            }
            switch (velocity) {
                case 0:
                    speedMultiplier = 1.25f;
                    break;
                case 1:
                    speedMultiplier = .75f;
                    break;
                case 2:
                    speedMultiplier = 1f;
                    break;
            }
        }

        // Multiplying by the colour and adding black tints the player bitmap: white pixels take
        // the chosen colour, black stays black.
        playerTintPaint.setColorFilter(new LightingColorFilter(Color.parseColor(playersColour), Color.BLACK));

        invalidate();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // response code 0: the billing client is ready, purchases can be queried
        if (billingResult.responseCode == 0) {
            // A null list leaves every extra locked and the velocity untouched.
            List<Purchase> purchases = billingClient.e("inapp").a;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // purchase state 1: purchased
                    boolean has = purchase.a() == 1;
                    if (has) {
                        // optBoolean defaults to true, so only an explicit false counts as
                        // unacknowledged and leads to the acknowledge or consume call.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            if (!purchase.c().equals("extra_life")) {
                                String purchaseToken = purchase.b();
                                // A missing token throws IllegalArgumentException out of this
                                // callback instead of sending a request.
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                AcknowledgeParams params = new AcknowledgeParams();
                                params.purchaseToken = purchaseToken;
                                billingClient.a(params, acknowledgeListener);
                            } else {
                                // This test repeats the else condition, so every unacknowledged
                                // extra_life item reaches the consume call.
                                if (purchase.c().equals("extra_life")) {
                                    String purchaseToken = purchase.b();
                                    if (purchaseToken == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }

                                    ConsumeParams consumeParams = new ConsumeParams();
                                    consumeParams.purchaseToken = purchaseToken;

                                    billingClient.b(consumeParams, new ExtraLifeConsumeListener(AtomSmasherView.this));
                                }
                            }
                        }
                        // Flags are set in the same pass, without waiting for any acknowledge or
                        // consume reply.
                        switch (purchase.c()) {
                            case "tap_to_reset":
                                tapToResetBought = true;
                                break;
                            case "velocity_slow":
                                slowBought = true;
                                break;
                            case "velocity_fast":
                                fastBought = true;
                                break;
                            case "colour":
                                // Here the default is the day colour even in night mode, unlike
                                // the constructor's paid branch.
                                playersColour = (prefs.getString("PlayersColour", "#1b5e20"));
                                LightingColorFilter colorFilter = new LightingColorFilter(Color.parseColor(playersColour), Color.BLACK);
                                playerTintPaint.setColorFilter(colorFilter);

                                invalidate();
                                break;
                        }
                    }
                }

                // Only a bought speed changes the multiplier; standard always resets it to 1, and
                // a stored fast or slow that was not bought leaves it as it was.
                String velo = prefs.getString("velocity", "standard");
                Objects.requireNonNull(velo);
                switch (velo) {
                    case "fast":
                        if (fastBought) {
                            speedMultiplier = 1.25f;
                        }
                        break;
                    case "slow":
                        if (slowBought) {
                            speedMultiplier = 0.75f;
                        }
                        break;
                    case "standard":
                        speedMultiplier = 1f;
                        break;
                }
            }
        }
    }

    /**
     * The game is paused from outside: a resume posts the loop again only if a round was running.
     */
    public final void stop() {
        halted = !roundRunning;
        stopped = true;
    }

    /**
     * When muted, soundPool stays null; every play call checks for that. Up to 12 sounds can play
     * at once. A pool loaded before is released first.
     */
    public final void loadSounds(Context context) {
        if (!muted) {
            if (soundPool != null) soundPool.release();
            // SoundPool.Builder exists from API 21; older devices use the constructor with the
            // music stream.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(12).build();
            } else {
                soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
            }
            // The returned IDs are what the play calls in the loop and the animators pass.
            atomCrashSound = soundPool.load(context, R.raw.atom_crash, 1);
            coinSound = soundPool.load(context, R.raw.coin_collect, 1);
            levelUpSound = soundPool.load(context, R.raw.level_up, 1);
            protonSound = soundPool.load(context, R.raw.proton_collect, 1);
            extraLifeSound = soundPool.load(context, R.raw.new_extra_life, 1);
            newWeaponSound = soundPool.load(context, R.raw.new_weapon, 1);
        }
    }

    /**
     * Rejection sampling: draws round(N(0,1) × 40) until it lies at least 35 from baseSpeed,
     * starting from baseSpeed so at least one draw happens. With baseSpeed 100, draws from 66 to
     * 134 are rejected and a draw of 50 is returned.
     */
    public final int randomSpeed(Random rnd) {
        int x = baseSpeed;
        while (Math.abs(baseSpeed - x) < 35) {
            x = (int) Math.round(rnd.nextGaussian() * 40D);
        }
        return x;
    }

    /**
     * Plays a flash and raises the level; below level 20 it also speeds up, shrinks the orbit and
     * particles and may add a particle, while from 20 on only the snap tolerance widens. Both
     * paths end the round and reset angle and sectors, so the next round has to be started by its
     * caller.
     */
    public final void nextLevel() {
        if (soundPool != null) {
            soundPool.play(levelUpSound, 1, 1, 1, 0, 1f);
        }
        //lets now work out what color to animate to
        int toColor;
        //we use night mode flags to select between black and white
        int nightModeFlags = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            toColor = Color.BLACK;
        } else {
            toColor = Color.WHITE;
        }

        // Alpha goes 255 to 0 and back over 400 ms on all four paints, so ring, markers, player
        // and cannon blink together.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0, 255);
        alphaAnimator.setDuration(400);

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animated = (int) valueAnimator.getAnimatedValue();
                markerPaint.setAlpha(animated);
                playerTintPaint.setAlpha(animated);
                ringPaint.setAlpha(animated);
                cannonPaint.setAlpha(animated);
                invalidate();
            }
        });
        // ArgbEvaluator blends each channel; one reverse repeat brings backgroundColor back to its
        // start, 150 ms each way.
        ValueAnimator colorAnimation = ValueAnimator.ofInt(backgroundColor, toColor);
        colorAnimation.setDuration(150); // milliseconds
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(1);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                backgroundColor = (int) animator.getAnimatedValue();
                invalidate();
            }

        });

        // animating follows the colour flash: set at its start, cleared at its end.
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(colorAnimation, alphaAnimator);
        animatorSet.start();

        level++;
        int screenSize;
        // Each level below 20 adds 5 to angularSpeed and baseSpeed; at level 2 in portrait with a
        // 1080 px width the orbit becomes 360 + 1080 / 9 = 480.
        if (level < 20) {
            angularSpeed = (angularSpeed + 5);
            baseSpeed = (baseSpeed + 5);


            //set orbit radius
            if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT) {
                orbitRadius = (((viewWidth / 3) + (viewWidth / (7 + level))));
                screenSize = viewWidth;
            } else {
                orbitRadius = ((viewHeight / 3) + (viewHeight / (7 + level)));
                screenSize = viewHeight;
            }
            int particleSize;
            // Particle size is screenSize / (10 + level) for levels 2 to 8 and screenSize / 19
            // after; 1080 at level 2 gives 90 px and electronRadius 45.
            switch (level) {
                case 2:
                    particleSize = screenSize / 12;
                    break;
                case 3:
                    particleSize = screenSize / 13;
                    break;
                case 4:
                    particleSize = screenSize / 14;
                    break;
                case 5:
                    particleSize = screenSize / 15;
                    break;
                case 6:
                    particleSize = screenSize / 16;
                    break;
                case 7:
                    particleSize = screenSize / 17;
                    break;
                case 8:
                    particleSize = screenSize / 18;
                    break;
                default:
                    particleSize = screenSize / 19;

            }
            // The three particle drawables are decoded and rescaled each level; extraLifeBitmap
            // and markerRadius keep their onSizeChanged sizes.
            Bitmap bitmapElectron = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
            electronBitmap = Bitmap.createScaledBitmap(bitmapElectron, particleSize, particleSize, true);
            Bitmap bitmapNeutron = BitmapFactory.decodeResource(getResources(), R.drawable.neutron);
            neutronBitmap = Bitmap.createScaledBitmap(bitmapNeutron, particleSize, particleSize, true);
            Bitmap bitmapProton = BitmapFactory.decodeResource(getResources(), R.drawable.proton);
            protonBitmap = Bitmap.createScaledBitmap(bitmapProton, particleSize, particleSize, true);


            electronRadius = particleSize / 2;
            // Raises ballCount at levels 2, 3, 10 and 17, taking it from 1 to 5.
            if (level < 4 || level == 10 || level == 17) {
                ballCount++;
            }

        } else {
            // From level 20 the speeds and sizes stay fixed.
            snapTolerance = 1f;
        }
//        go reset sectors.
        roundOver = false;
        roundRunning = false;
        // Drops a pending loop post; when called from inside the loop, the current frame still
        // completes.
        handler.removeCallbacks(gameLoop);
        resetAngle();
        resetSectors();
    }


    /**
     * Also the first place sectorHit entries get a value, via onSizeChanged.
     */
    public final void resetSectors() {
        Arrays.fill(sectorHit, false);
        invalidate();
    }

    public final void resetAngle() {
        angleDegrees = 0;
        updatePosition();
        invalidate();
    }

    public final void loadHighscore() {
        highscore = prefs.getInt("localHighscore", 0);
        invalidate();
    }

    /**
     * centerX + orbitRadius - centerX is just orbitRadius, so this is the point at angleDegrees on
     * the orbit circle: 0 gives (centerX + orbitRadius, centerY) and 90 gives (centerX, centerY +
     * orbitRadius), below the centre because screen y grows downward.
     */
    public final void updatePosition() {
        angleRadians = Math.toRadians(angleDegrees);
        orbitX = (Math.cos(angleRadians) * (centerX + orbitRadius - centerX)) + centerX;
        orbitY = (Math.sin(angleRadians) * (centerX + orbitRadius - centerX)) + centerY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw order is background, particles, unhit markers, ring, player, cannon, then the
        // game-over overlay and the score text on top.
        canvas.drawColor(backgroundColor);
        // Particles are hidden whenever no round runs, including between levels and after game
        // over.
        if (roundRunning) {
            for (int i=0; i < balls.size(); i++){
                if (balls.get(i).electron) {
                    canvas.drawBitmap(electronBitmap, balls.get(i).x - (electronBitmap.getWidth() / 2), balls.get(i).y - (electronBitmap.getHeight() / 2), null);
                } else if (balls.get(i).proton) {
                    canvas.drawBitmap(protonBitmap, balls.get(i).x - (protonBitmap.getWidth() / 2), balls.get(i).y - (protonBitmap.getHeight() / 2), null);
                } else if (balls.get(i).neutron) {
                    canvas.drawBitmap(neutronBitmap, balls.get(i).x - (neutronBitmap.getWidth() / 2), balls.get(i).y - (neutronBitmap.getHeight() / 2), null);
                }else if (balls.get(i).extraLife) {
                    canvas.drawBitmap(extraLifeBitmap, balls.get(i).x - (extraLifeBitmap.getWidth() / 2), balls.get(i).y - (extraLifeBitmap.getHeight() / 2), null);
                }
            }
        }
        for (int sector = 0; sector < sectorHit.length; sector++) {
            if (!sectorHit[sector]) {
                // Overwrites angleRadians, which updatePosition recomputes before its own use.
                angleRadians = Math.toRadians(sector * 30);

                PointF targetPos = new PointF();
                targetPos.x = Math.round((Math.cos(angleRadians) * (centerX + orbitRadius - centerX)) + centerX);
                targetPos.y = Math.round((Math.sin(angleRadians) * (centerX + orbitRadius - centerX)) + centerY);

                // Marker k sits at k × 30 degrees, the same angles the loop snaps to.
                canvas.drawCircle(targetPos.x, targetPos.y, markerRadius, markerPaint);
            }
        }

        canvas.drawCircle(centerX, centerY, orbitRadius, ringPaint);
        // orbitX is 0 until updatePosition has run with real sizes, so the player is not drawn
        // before layout.
        if (orbitX != 0) {
            canvas.drawBitmap(playerBitmap, Math.round(orbitX) - (playerBitmap.getWidth() / 2), Math.round(orbitY) - (playerBitmap.getHeight() / 2), playerTintPaint);
        }

        canvas.drawBitmap(cannonDisplayBitmap, centerX - (cannonDisplayBitmap.getWidth() / 2), centerY - (cannonDisplayBitmap.getHeight() / 2), cannonPaint);
        if (gameOver) {


            // Game-over text is sized to fill the width less 100 px: measured at 48 px, then
            // scaled. For 1080 px and a measured width of 300, 980 / 300 = 3.27 gives about 157
            // px.
            final float desiredTextWidth = viewWidth - 100f;


            float textSize = 48f;
            textPaint.setTextSize(textSize);

            //Bounds will store the rectangle that the text will occupy.
            Rect bounds = new Rect();

            textPaint.getTextBounds(getResources().getString(R.string.exp_game_over), 0, getResources().getString(R.string.exp_game_over).length(), bounds);
            int boundsWidth = bounds.width();

            float ratio = desiredTextWidth / boundsWidth;
            textSize = textSize * ratio;
            textPaint.setTextSize(textSize);
            canvas.drawColor(getResources().getColor(R.color.gameOverBackground));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(R.color.colorAccent));
            // A thick stroke followed by a fill of the same text draws it with an outline.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(10f);
            canvas.drawText(getResources().getString(R.string.exp_game_over), viewWidth / 2, viewHeight - (viewHeight / 3), textPaint);
            textPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(getResources().getString(R.string.exp_game_over), viewWidth / 2, viewHeight - (viewHeight / 3), textPaint);
        }

        // High score goes top left; level and round points are right-aligned 1% in from the right
        // edge.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.titleTextSize));
        textPaint.setStrokeMiter(5f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(9);
        textPaint.setColor(getResources().getColor(R.color.colorGame2));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(getResources().getString(R.string.exp_your_highscore) + ":  " + highscore, viewWidth / 100, (float) viewHeight / 17, textPaint);
        textPaint.setColor(getResources().getColor(R.color.colorGame4));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getString(R.string.exp_your_highscore) + ":  " + highscore, viewWidth / 100, (float) viewHeight / 17, textPaint);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        float levelXPos = (viewWidth - ((float) viewWidth / 100));
        textPaint.setColor(getResources().getColor(R.color.colorGame3));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(getResources().getString(R.string.level) + ":  " + level, levelXPos, viewHeight / 20, textPaint);
        textPaint.setColor(getResources().getColor(R.color.colorGame4));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(getResources().getString(R.string.level) + ":  " + level, levelXPos, viewHeight / 20, textPaint);

        textPaint.setColor(getResources().getColor(R.color.colorGame1));
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText((String.valueOf(roundPoints)), levelXPos, viewHeight / 10, textPaint);
        textPaint.setColor(getResources().getColor(R.color.colorGame5));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText((String.valueOf(roundPoints)), levelXPos, viewHeight / 10, textPaint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a lost round, a change that keeps the width does not rebuild the layout.
        if (roundOver && w == oldw) return;
        viewHeight = h;
        viewWidth = w;
        centerX = w / 2;
        centerY = h / 2;

        //set orbit radius
        if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT) {

            if (!continued) {
                orbitRadius = (((viewWidth / 3) + (viewWidth / 7)));
                electronRadius = viewWidth / 24;
                markerRadius = viewWidth / 50;
                //load images
                Bitmap bitmapElectron = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
                electronBitmap = Bitmap.createScaledBitmap(bitmapElectron, viewWidth / 12, viewWidth / 12, true);
                Bitmap bitmapNeutron = BitmapFactory.decodeResource(getResources(), R.drawable.neutron);
                neutronBitmap = Bitmap.createScaledBitmap(bitmapNeutron, viewWidth / 12, viewWidth / 12, true);
                Bitmap bitmapProton = BitmapFactory.decodeResource(getResources(), R.drawable.proton);
                protonBitmap = Bitmap.createScaledBitmap(bitmapProton, viewWidth / 12, viewWidth / 12, true);
                Bitmap bitmapExtraLife = BitmapFactory.decodeResource(getResources(), R.drawable.extra_life);
                extraLifeBitmap = Bitmap.createScaledBitmap(bitmapExtraLife, viewWidth / 12, viewWidth / 12, true);
            }
            Bitmap bitmapPlayer = BitmapFactory.decodeResource(getResources(), R.drawable.atom_smasher_player);
            basePlayerBitmap = playerBitmap = Bitmap.createScaledBitmap(bitmapPlayer, viewWidth / 6, viewWidth / 6, true);
            Bitmap bitmapCannon = BitmapFactory.decodeResource(getResources(), R.drawable.cannon);
            cannonBitmap = Bitmap.createScaledBitmap(bitmapCannon, viewWidth / 4, viewWidth / 4, true);

        } else {
            if (!continued) {
                orbitRadius = (((viewHeight / 3) + (viewHeight / 7)));
                electronRadius = viewHeight / 24;
                markerRadius = viewHeight / 50;
                //load images
                Bitmap bitmapElectron = BitmapFactory.decodeResource(getResources(), R.drawable.electron);
                electronBitmap = Bitmap.createScaledBitmap(bitmapElectron, viewHeight / 12, viewHeight / 12, true);
                Bitmap bitmapNeutron = BitmapFactory.decodeResource(getResources(), R.drawable.neutron);
                neutronBitmap = Bitmap.createScaledBitmap(bitmapNeutron, viewHeight / 12, viewHeight / 12, true);
                Bitmap bitmapProton = BitmapFactory.decodeResource(getResources(), R.drawable.proton);
                protonBitmap = Bitmap.createScaledBitmap(bitmapProton, viewHeight / 12, viewHeight / 12, true);
                Bitmap bitmapExtraLife = BitmapFactory.decodeResource(getResources(), R.drawable.extra_life);
                extraLifeBitmap = Bitmap.createScaledBitmap(bitmapExtraLife, viewHeight / 12, viewHeight / 12, true);
            }

            Bitmap bitmapPlayer = BitmapFactory.decodeResource(getResources(), R.drawable.atom_smasher_player);
            basePlayerBitmap = playerBitmap = Bitmap.createScaledBitmap(bitmapPlayer, viewHeight / 6, viewHeight / 6, true);
            Bitmap bitmapCannon = BitmapFactory.decodeResource(getResources(), R.drawable.cannon);
            cannonBitmap = Bitmap.createScaledBitmap(bitmapCannon, viewWidth / 4, viewWidth / 4, true);
        }

        // The drawn copy starts at full size; the bounce animator replaces it while it runs.
        cannonDisplayBitmap = cannonBitmap;

        // Cannon bounce scales from 75% to 100% over 300 ms; at 75 a 270 px cannon is drawn at 202
        // px. Each update makes a new scaled bitmap from cannonBitmap.
        bounceAnimator = ValueAnimator.ofInt(75, 100);
        bounceAnimator.setDuration(300);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currVal = (int) valueAnimator.getAnimatedValue();
                cannonDisplayBitmap = Bitmap.createScaledBitmap(cannonBitmap, currVal * cannonBitmap.getWidth() / 100, currVal * cannonBitmap.getHeight() / 100, true);
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (soundPool != null) {
                    soundPool.play(newWeaponSound, 1, 1, 1, 0, 1f);
                }
            }
        });
        // A new Handler for each layout; gameLoop must be posted on this one for removeCallbacks
        // to find it.
        handler = new Handler();
        resetAngle();
        resetSectors();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //get the x and y of the touch
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Squared distances avoid a square root: a 270 px cannon gives radius 135, squared 18225,
        // so a touch 100 px right of centre (10000) is inside and one 140 px away (19600) is not.
        boolean inCircle = (cannonDisplayBitmap.getWidth() / 2) * (cannonDisplayBitmap.getWidth() / 2) > (centerY - y) * (centerY - y) + (centerX - x) * (centerX - x);
        if (inCircle && tapToResetBought) {
            // A second use only shows a toast; nothing in this class clears resetUsed.
            if (resetUsed) {
                Toast.makeText(getContext(), getResources().getString(R.string.game_already_reset_once), Toast.LENGTH_SHORT).show();
            } else {

                balls.clear();
                for (int i = 0; i < ballCount; i++) {
                    balls.add(new Particle(isPaid));
                }
                resetUsed = true;
            }
        }
        return false;
    }

    /**
     * Saves the round to preferences, unlocks achievements, submits to the leaderboard and logs a
     * game_end analytics event. Wherever a Play Games client is missing, needToSyncWithCloud is
     * set so the constructor replays the records later.
     */
    public final void finishRound() {
        scoreSaved = true;
        int pointTotal = prefs.getInt("totalPoints", 0);
        // A continued round adds only the points beyond those saved before: 40 saved, continue and
        // reach 65, and 25 is added; pointsSaved then becomes 65.
        pointTotal = pointTotal + roundPoints - (continued ? pointsSaved : 0);
        pointsSaved = roundPoints;
        prefs.edit().putInt("totalPoints", pointTotal).apply();
        // Compared with the highscore field loaded earlier; loadHighscore below reads the new
        // value back.
        if (roundPoints > highscore) {
            prefs.edit().putInt("localHighscore", roundPoints).apply();
        }
        // Thresholds are checked separately, so a 120-point round unlocks 50, 75 and 100 at once.
        // The local flag, keyed by the achievement's string resource, is set even without a client
        // so the constructor's sync can find it.
        if (roundPoints >= 50) {
            if (!AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_50_points_one_round, prefs, false)) {
                if (achievementsClient != null) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_50_points_one_round, achievementsClient);
                } else {
                    PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
                }
                prefs.edit().putBoolean(getResources().getString(R.string.achievement_50_points_one_round), true).apply();
            }
        }
        if (roundPoints >= 75) {
            if (!AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_75_points_one_round, prefs, false)) {
                if (achievementsClient != null) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_75_points_one_round, achievementsClient);
                } else {
                    PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
                }
                prefs.edit().putBoolean(getResources().getString(R.string.achievement_75_points_one_round), true).apply();
            }
        }
        if (roundPoints >= 100) {
            if (!AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_100_points_one_round, prefs, false)) {
                if (achievementsClient != null) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_100_points_one_round, achievementsClient);
                } else {
                    PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
                }
                prefs.edit().putBoolean(getResources().getString(R.string.achievement_100_points_one_round), true).apply();
            }
        }
        if (roundPoints >= 150) {
            if (!AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_150_points_one_round, prefs, false)) {
                if (achievementsClient != null) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_150_points_one_round, achievementsClient);
                } else {
                    PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
                }
                prefs.edit().putBoolean(getResources().getString(R.string.achievement_150_points_one_round), true).apply();
            }
        }
        if (roundPoints >= 200) {
            if (!AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_200_points_one_round, prefs, false)) {
                if (achievementsClient != null) {
                    AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_200_points_one_round, achievementsClient);
                } else {
                    PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
                }
                prefs.edit().putBoolean(getResources().getString(R.string.achievement_200_points_one_round), true).apply();
            }
        }
        // With else if, 2500 is checked only when the 1000 branch is not taken, so a round that
        // first passes 1000 records just that one and 2500 waits for a later round.
        if (pointTotal >= 1000 && !AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_1000_points_on_total, prefs, false)) {
            if (achievementsClient != null) {
                AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_1000_points_on_total, achievementsClient);
            } else {
                PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
            }
            prefs.edit().putBoolean(getResources().getString(R.string.achievement_1000_points_on_total), true).apply();
        } else if (pointTotal >= 2500 && !AchievementStore.getBooleanFromResource(AtomSmasherView.this, R.string.achievement_2500_points_on_total, prefs, false)) {
            if (achievementsClient != null) {
                AchievementUnlocker.unlock(AtomSmasherView.this, R.string.achievement_2500_points_on_total, achievementsClient);
            } else {
                PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
            }
            prefs.edit().putBoolean(getResources().getString(R.string.achievement_2500_points_on_total), true).apply();
        }
        // Submits this round's score; the constructor's sync submits the stored high score
        // instead.
        if (leaderboardsClient != null) {
            leaderboardsClient.submitScoreImmediate(getResources().getString(R.string.leaderboard_id), roundPoints);
        } else {
            PrefsHelper.putBoolean(prefs, "needToSyncWithCloud", true);
        }
        loadHighscore();
        // Parameters describe the round, the purchases and the chosen speed.
        Bundle bundle = new Bundle();
        bundle.putInt("points_in_this_round", roundPoints);
        bundle.putInt("points_on_total", pointTotal);
        bundle.putInt("current_level", level);
        bundle.putBoolean("boolean_continued", continued);
        bundle.putBoolean("tap_to_reset_bought", tapToResetBought);
        bundle.putBoolean("velocity_fast_bought", fastBought);
        bundle.putBoolean("velocity_slow_bought", slowBought);
        bundle.putFloat("game_velocity", speedMultiplier);
        Context context = getContext();
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // make sure the crash reporting component is registered
        AppRegistry app = AppRegistry.getInstance();
        app.checkNotDeleted();
        // requireNonNull throws with this message if no CrashReporter component is registered, and
        // the event below is then not logged.
        Objects.requireNonNull(app.components.get(CrashReporter.class), "FirebaseCrashlytics component is not present.");
        PreferenceManager.getDefaultSharedPreferences(context);
        analytics.logEvent("game_end", bundle);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
    }

    public AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

        }
    };


    /**
     * Called when the connection to the billing service was lost.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // The message is shown only when the view is in the activated state.
        if (isActivated())
            Toast.makeText(getContext(), getResources().getString(R.string.error_game_fetching_purchases), Toast.LENGTH_LONG).show();
    }

    /**
     * Set only in the free build's constructor; in the paid build it stays null.
     */
    public com.android.billingclient.api.a billingClient;
}
