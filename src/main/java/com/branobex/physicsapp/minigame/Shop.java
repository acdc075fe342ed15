/*
 * Runs the minigame shop screen, where the player buys or selects upgrades and extra lives through
 * an in-app billing client. In the paid build (R.bool.isPaid) billing is skipped, every upgrade is
 * marked owned, and the buttons only write preferences. Otherwise onCreate starts the connection,
 * and onBillingSetupFinished restores earlier purchases and then asks for SKU details.
 * onSkuDetailsResponse stores the SkuDetails objects that onClick later hands to the purchase
 * flow, and onPurchasesUpdated handles new purchases. The owned flags and the preference keys
 * "velocity", "PlayersColour" and "extralife" are the shared state that updateShopUi and
 * updateExtraLifeButton redraw from.
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.play_billing.zza;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;
import com.branobex.physicsapp.tools.BackgroundSoundService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AcknowledgeListener;
import unnamed.AcknowledgeParams;
import unnamed.BackgroundWorker;
import unnamed.BillingFlowParams;
import unnamed.BillingResponses;
import unnamed.BillingResult;
import unnamed.BillingStateListener;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import unnamed.ConsumeListener;
import unnamed.ConsumeParams;
import unnamed.CrashExecutor;
import unnamed.CrashlyticsComponent;
import unnamed.ExceptionWriter;
import unnamed.FirebaseAppHolder;
import unnamed.LanguageHelper;
import unnamed.PurchasesUpdateListener;
import unnamed.RunnableCallable;
import unnamed.SkuDetailsListener;
import unnamed.SkuDetailsQuery;
import unnamed.SkuParams;
import unnamed.TimeoutTask;

/**
 * The activity is itself the billing setup, purchase, SKU details, click and colour listener, so
 * every callback lands on this one instance and shares its fields.
 */
public class Shop extends AppCompatActivity implements BillingStateListener, View.OnClickListener, PurchasesUpdateListener, SkuDetailsListener, ColorListener {
    /**
     * Cached copy of the "extralife" preference, refreshed by updateExtraLifeButton and by the
     * consume callback.
     */
    public int extraLives;
    /**
     * Ownership flags come from restored purchases, new purchases, or are forced true in the paid
     * build; this class only ever sets them to true, and updateShopUi and onClick read them.
     */
    public boolean tapToResetOwned;
    public boolean colourOwned;
    public boolean slowOwned;
    public boolean fastOwned;
    /**
     * Read in onCreate; when true, the extra-life row is hidden and no billing client is created.
     */
    public boolean isPaid;
    /**
     * Each SkuDetails stays null until onSkuDetailsResponse fills it, and onClick ignores a
     * purchase tap while the matching one is null.
     */
    public SkuDetails extraLifeSku;
    public SkuDetails tapToResetSku;
    public SkuDetails colourSku;
    public SkuDetails slowSku;
    public SkuDetails fastSku;
    /**
     * Buttons are looked up in onCreate; updateShopUi dereferences them, so it must not run before
     * that.
     */
    public ImageButton tapToResetButton;
    public ImageButton colourButton;
    public ImageButton slowButton;
    public ImageButton fastButton;
    public ImageButton normalButton;
    public SharedPreferences prefs;

    /**
     * Stays null in the paid build and when Play Services is unavailable; onClick checks for null
     * before any billing call.
     */
    public com.android.billingclient.api.a billingClient;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LanguageHelper, so resources loaded by this
        // activity use the app's chosen language.
        super.attachBaseContext(LanguageHelper.setLocale(newBase));
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the app's locale through LanguageHelper whenever the configuration changes.
        LanguageHelper.setLocale(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates with the game theme.
        setTheme(R.style.GameTheme);
        setContentView(R.layout.activity_shop);

        // Must be read before updateExtraLifeButton, which branches on isPaid.
        isPaid = getResources().getBoolean(R.bool.isPaid);

        //Set up the ActionBar
        ActionBar actionBar = getSupportActionBar();
        // The up arrow this enables is handled by onSupportNavigateUp.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));


        // prefs must be assigned before updateExtraLifeButton, which reads the "extralife" count
        // from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        updateExtraLifeButton();


        tapToResetButton = findViewById(R.id.buy_tapToReset);
        tapToResetButton.setOnClickListener(this);

        colourButton = findViewById(R.id.buy_colour);
        colourButton.setOnClickListener(this);

        fastButton = findViewById(R.id.buy_1_25);
        fastButton.setOnClickListener(this);

        slowButton = findViewById(R.id.buy_0_75);
        slowButton.setOnClickListener(this);

        normalButton = findViewById(R.id.buy_1);
        normalButton.setOnClickListener(this);

        // Falls back to a default colour when the player has none saved; the same string is shown
        // in the description and parsed for the preview background.
        String colour = prefs.getString("PlayersColour","#1b5e20");

        TextView colourDescription = findViewById(R.id.buy_colour_description);
        TextView currentColourDescription = findViewById(R.id.buy_current_colour_description);
        colourDescription.setText(getResources().getString(R.string.shop_colour));
        currentColourDescription.setText(getResources().getString(R.string.shop_current_colour,colour));

        LinearLayout currentColour = findViewById(R.id.layout_current_colour);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // picker stores "#" plus the hex code it returns.
        currentColour.setBackgroundColor(Color.parseColor(colour));

        // The paid build marks everything owned and draws the UI directly, leaving billingClient
        // null.
        if(isPaid){
            fastOwned = true;
            slowOwned = true;
            colourOwned = true;
            tapToResetOwned = true;
            updateShopUi();
        } else {
            // Check if Google Play Services is available.
            boolean playServicesUpToDate = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
            // f(this) begins the client setup, and its outcome arrives in onBillingSetupFinished.
            if (playServicesUpToDate) {
                // Start the process of consuming any extra lives
                com.android.billingclient.api.b scratch = new com.android.billingclient.api.b(null, this, this);
                billingClient = scratch;
                scratch.f(this);
            } else {
                // Without Play Services no client is created, so in the free build onClick ignores
                // every button.
                Toast.makeText(this, getResources().getText(R.string.error_google_api_missing), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // A response code of 0 is treated as success; any other code is reported to Crashlytics
        // and then either retried or shown as an error.
        if (billingResult.responseCode == 0) {


            // The billing client is ready. You can query purchases here.


            Purchase.a queryResults = billingClient.e("inapp");
            List<Purchase> purchaseList = queryResults.a;
            if (purchaseList != null) {
                for (Purchase purchase : purchaseList) {
                    // An extra_life purchase in state 1 is consumed, which credits three lives in
                    // the consume callback; every other product goes to acknowledgePurchase, which
                    // skips purchases already acknowledged or not in state 1.
                    if(purchase.c().equals("extra_life")){
                        if (purchase.a() == 1) {
                            consumePurchase(purchase);
                        }
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    // State 1 sets the matching ownership flag; any other state shows the pending
                    // toast. An extra_life purchase in state 1 matches no case and changes no
                    // flag.
                    if (purchase.a() == 1) {
                        String item = purchase.c();
                        switch (item) {
                            case "velocity_slow":
                                slowOwned = true;
                                break;
                            case "velocity_fast":
                                fastOwned = true;
                                break;
                            case "tap_to_reset":
                                tapToResetOwned = true;
                                break;
                            case "colour":
                                colourOwned = true;
                                break;
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.purchase_is_pending), Toast.LENGTH_LONG).show();
                    }
                }

                // Runs only when the purchase list is non-null; the price query below runs either
                // way.
                updateShopUi();

            }


            // Build a query to get SKU details for each inapp product.
            List<String> skuList = new ArrayList<>();
            skuList.add("extra_life");
            skuList.add("tap_to_reset");
            skuList.add("velocity_slow");
            skuList.add("velocity_fast");
            skuList.add("colour");

            // The results arrive through onSkuDetailsResponse.
            ArrayList<String> skus = new ArrayList<>(skuList);
            com.android.billingclient.api.b client = (com.android.billingclient.api.b) billingClient;
            // When c() is false, clientNotReady is passed straight to onSkuDetailsResponse, which
            // acts only on a response code of 0.
            if (!client.c()) {
                onSkuDetailsResponse(BillingResponses.clientNotReady, null);
            } else if (TextUtils.isEmpty("inapp")) {
                zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                onSkuDetailsResponse(BillingResponses.missingSkuType, null);
            } else {
                ArrayList<SkuParams> skuParams = new ArrayList<>();
                // An empty SKU id throws IllegalArgumentException; the five ids above are all
                // non-empty.
                for (String sku : skus) {
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuParams.add(new SkuParams(sku));
                }
                // j runs the SkuDetailsQuery with a 30000 ms (30 second) limit and a TimeoutTask.
                // When j returns null, the result from client.h() goes to onSkuDetailsResponse at
                // once instead of waiting for the query.
                if (client.j(new SkuDetailsQuery(client, "inapp", skuParams, this), 30000L, new TimeoutTask(this)) == null) {
                    onSkuDetailsResponse(client.h(), null);
                }
            }


        } else {
            // Crashlytics Handler
            // Write a custom exception to Crashlytics
            FirebaseAnalytics.getInstance(this);
            // The lines below fetch the Crashlytics component, throwing NullPointerException with
            // the given message if it is absent. They wrap the response code and debug message in
            // an Exception and hand an ExceptionWriter to Crashlytics' background worker, so the
            // failure is recorded without being thrown.
            FirebaseAppHolder firebaseApp = FirebaseAppHolder.getInstance();
            firebaseApp.checkNotDeleted();
            CrashlyticsComponent crashlytics = firebaseApp.componentRuntime.get(CrashlyticsComponent.class);
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
            PreferenceManager.getDefaultSharedPreferences(this);
            Exception ex = new Exception("Response Code: " + billingResult.responseCode + " Response Message: " + billingResult.debugMessage);
            CrashExecutor crash = crashlytics.core.controller;
            Thread thread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            BackgroundWorker worker = crash.backgroundWorker;
            ExceptionWriter writer = new ExceptionWriter(crash, currentTimeMillis, ex, thread);
            worker.submit(new RunnableCallable(worker, writer));

            // Code -3 restarts the connection with f(this), which leads back into this method;
            // every other failure code shows a general error toast.
            if (billingResult.responseCode == -3)

                // The billing client is not ready. You can try to start the connection process again.
                billingClient.f(this);
            else {
                Toast.makeText(this, getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Each reconnect goes through setup again, so purchases are re-queried and prices reloaded
     * once it succeeds.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Try to start the billing client again
        billingClient.f(this);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.responseCode;
        // A code of 0 with a null list falls through to the general error toast. Code 1 maps to
        // the cancelled toast, code 7 to the already-owned toast, and anything else to the general
        // error toast.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.a() == 1) {
                    String item = purchase.c();

                    switch (item) {
                        case "velocity_slow":
                            // Buying a speed also selects it through the "velocity" preference, so
                            // updateShopUi highlights it straight away.
                            prefs.edit().putString("velocity", "slow").apply();
                            // Grant entitlement to the user.
                            slowOwned = true;
                            acknowledgePurchase(purchase);
                            break;
                        case "velocity_fast":
                            prefs.edit().putString("velocity", "fast").apply();
                            // Grant entitlement to the user.
                            fastOwned = true;
                            acknowledgePurchase(purchase);
                            break;
                        case "tap_to_reset":
                            tapToResetOwned = true;
                            acknowledgePurchase(purchase);
                            // Grant entitlement to the user.
                            break;
                        case "colour":
                            colourOwned = true;
                            acknowledgePurchase(purchase);

                            // Grant entitlement to the user.
                            break;
                        // No flag is set for extra_life; the lives are credited only when
                        // consumePurchase's callback reports success.
                        case "extra_life":
                            // The extra lives are given once the purchase has been consumed
                            consumePurchase(purchase);
                            break;
                    }
                } else if (purchase.a() == 2) {
                    Toast.makeText(this, getResources().getString(R.string.purchase_is_pending), Toast.LENGTH_LONG).show();
                }

            }
            // One redraw after the whole batch, rather than one per purchase.
            updateShopUi();
        } else if (responseCode == 1) {
            Toast.makeText(this, getResources().getString(R.string.error_user_cancelled), Toast.LENGTH_SHORT).show();
        } else if (responseCode == 7) {
            Toast.makeText(this, getResources().getString(R.string.error_already_owned), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Each returned SKU id is matched against the five known ids; its "price" field goes into that
     * product's price label, and the SkuDetails is kept for onClick. Unknown ids are ignored. A
     * non-zero code or a null list changes nothing, so prices stay unset and purchase taps stay
     * inert.
     */
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                     @Nullable List<SkuDetails> skuDetailsList) {
        if (billingResult.responseCode == 0 && skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.a();
                String price = skuDetails.b.optString("price");
                if ("extra_life".equals(sku)) {
                    TextView extraLife = findViewById(R.id.buy_extraLife_text);
                    extraLife.setText(price);
                    extraLifeSku = skuDetails;
                }
                if ("tap_to_reset".equals(sku)) {
                    TextView tapToReset = findViewById(R.id.buy_tapToReset_text);
                    tapToReset.setText(price);
                    tapToResetSku = skuDetails;
                }
                if ("colour".equals(sku)) {
                    TextView colour = findViewById(R.id.buy_colour_text);
                    colour.setText(price);
                    colourSku = skuDetails;
                }
                if ("velocity_fast".equals(sku)) {
                    TextView velocity = findViewById(R.id.buy_1_25_text);
                    velocity.setText(price);
                    fastSku = skuDetails;
                }
                if ("velocity_slow".equals(sku)) {
                    TextView velocity = findViewById(R.id.buy_0_75_text);
                    velocity.setText(price);
                    slowSku = skuDetails;
                }
            }
            // Process the result.

            updateShopUi();

        }
    }

    /**
     * Called from onCreate and after every successful consume, so the description always shows the
     * stored total. In the free build the click listener is attached here rather than in onCreate.
     */
    public final void updateExtraLifeButton() {

        if (isPaid) {
            LinearLayout extraLifeLayout = findViewById(R.id.extraLife_layout);
            extraLifeLayout.setVisibility(View.GONE);
        } else {
            TextView extraLife = findViewById(R.id.buy_extraLife_description);
            // Defaults to 0 when no lives have been bought yet.
            extraLives = prefs.getInt("extralife", 0);
            extraLife.setText(getResources().getString(R.string.shop_extra_life, extraLives));
            ImageButton extraLifeButton = findViewById(R.id.buy_extraLife);

            extraLifeButton.setOnClickListener(this);
        }
    }

    /**
     * With no client or in the paid build, only the paid branch acts, opening the colour picker or
     * setting the speed. With a client that is not ready, every tap is ignored. Otherwise an owned
     * item is used directly and an unowned one starts a purchase with its stored SkuDetails. The
     * standard speed is free in every build.
     */
    @Override
    public void onClick(View v) {
        int buttonTag = v.getId();
        // With billingClient null and isPaid false, the inner check fails and the tap does
        // nothing.
        if (billingClient == null || isPaid) {
            if(isPaid){
                if (buttonTag == R.id.buy_colour) {
                    ColorPickerDialog.Builder dialog = new ColorPickerDialog.Builder(this, 4);
                    dialog.setTitle(getResources().getString(R.string.shop_pick_colour));
                    // Confirming stores the colour as "#" plus the hex code, the form that
                    // onCreate passes to Color.parseColor, and updates the preview and description
                    // at once.
                    dialog.setPositiveButton(getString(android.R.string.ok), new ColorEnvelopeListener() {
                        @Override
                        public void onColorSelected(ColorEnvelope colorWheelDialog, boolean fromUser) {
                            LinearLayout llColourDisplay = findViewById(R.id.layout_current_colour);


                            llColourDisplay.setBackgroundColor(colorWheelDialog.getColor());

                            TextView colourDisplay = findViewById(R.id.buy_current_colour_description);

                            colourDisplay.setText(getResources().getString(R.string.shop_current_colour, "#" + colorWheelDialog.getHexCode()));
                            prefs.edit().putString("PlayersColour", "#" + colorWheelDialog.getHexCode()).apply();
                        }
                    });
                    dialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.attachAlphaSlideBar(false);
                    dialog.attachBrightnessSlideBar(false);
                    dialog.show();

                } else if (buttonTag == R.id.buy_0_75) { //Slow velocity
                    prefs.edit().putString("velocity", "slow").apply();
                    updateShopUi();
                } else if (buttonTag == R.id.buy_1_25) { //Fast velocity
                    prefs.edit().putString("velocity", "fast").apply();
                    updateShopUi();

                } else if (buttonTag == R.id.buy_1) { //Standard velocity
                    prefs.edit().putString("velocity", "standard").apply();
                    updateShopUi();
                }
            }
        } else if(!billingClient.c()) {
             return; //Still awaiting reply from Google Play. Do nothing
        } else if (buttonTag == R.id.buy_extraLife) {
            // The builder's b takes the SkuDetails and a builds the params; d then launches the
            // purchase, whose result arrives in onPurchasesUpdated.
            if (extraLifeSku != null) {
                BillingFlowParams.a flowBuilder = new BillingFlowParams.a();
                flowBuilder.b(extraLifeSku);
                BillingFlowParams flowParams = flowBuilder.a();
                billingClient.d(this, flowParams);
            }
        } else if (buttonTag == R.id.buy_tapToReset) {
            if (tapToResetSku != null) {


                BillingFlowParams.a flowBuilder = new BillingFlowParams.a();
                flowBuilder.b(tapToResetSku);
                BillingFlowParams flowParams = flowBuilder.a();
                billingClient.d(this, flowParams);
            }
        } else if (buttonTag == R.id.buy_colour) {
            // Once the colour is owned, the button opens the same picker as the paid build; before
            // that, it starts the colour purchase.
            if (colourOwned) {
                // Pick a Colour
                ColorPickerDialog.Builder dialog = new ColorPickerDialog.Builder(this, 4);
                dialog.setTitle(getResources().getString(R.string.shop_pick_colour));
                dialog.setPositiveButton(getString(android.R.string.ok), new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope colorWheelDialog, boolean fromUser) {
                        LinearLayout llColourDisplay = findViewById(R.id.layout_current_colour);


                        llColourDisplay.setBackgroundColor(colorWheelDialog.getColor());

                        TextView colourDisplay = findViewById(R.id.buy_current_colour_description);

                        colourDisplay.setText(getResources().getString(R.string.shop_current_colour, "#" + colorWheelDialog.getHexCode()));
                        prefs.edit().putString("PlayersColour", "#" + colorWheelDialog.getHexCode()).apply();
                    }
                });
                dialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.attachAlphaSlideBar(false);
                dialog.attachBrightnessSlideBar(false);
                dialog.show();
            } else {
                if (colourSku != null) {


                    BillingFlowParams.a flowBuilder = new BillingFlowParams.a();
                    flowBuilder.b(colourSku);
                    BillingFlowParams flowParams = flowBuilder.a();
                    billingClient.d(this, flowParams);
                }
            }
        } else if (buttonTag == R.id.buy_0_75) { //Slow velocity
            // An owned speed is simply selected; an unowned one is bought, and onPurchasesUpdated
            // then selects it.
            if (slowOwned) {
                prefs.edit().putString("velocity", "slow").apply();
                updateShopUi();
            } else {
                if (slowSku != null) {


                    BillingFlowParams.a flowBuilder = new BillingFlowParams.a();
                    flowBuilder.b(slowSku);
                    BillingFlowParams flowParams = flowBuilder.a();
                    billingClient.d(this, flowParams);
                }
            }
        } else if (buttonTag == R.id.buy_1_25) { //Fast velocity

            if (fastOwned) {
                prefs.edit().putString("velocity", "fast").apply();
                updateShopUi();
            } else {
                if (fastSku != null) {


                    BillingFlowParams.a flowBuilder = new BillingFlowParams.a();
                    flowBuilder.b(fastSku);
                    BillingFlowParams flowParams = flowBuilder.a();
                    billingClient.d(this, flowParams);
                }
            }
        } else if (buttonTag == R.id.buy_1) { //Standard velocity
            // Standard speed needs no purchase, so it is set even before prices have loaded.
            prefs.edit().putString("velocity", "standard").apply();
            updateShopUi();
        }
    }

    @Override
    public void onPause() {
        // Runs every time the screen leaves the foreground, not only when the shop is closed.
        super.onPause();
        // Stop the background noise when the user exits the menu
        stopService(new Intent(this, BackgroundSoundService.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        //noinspection deprecation
        onBackPressed();
        // Returning true marks the up navigation as handled after onBackPressed.
        return true;
    }

    /**
     * Owned items get their "bought" image and a hidden price label; nothing here reverts an item
     * to unowned. The speed buttons are then redrawn from the "velocity" preference.
     */
    public final void updateShopUi() {
        if (tapToResetOwned) {
            tapToResetButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_cannon_bought));
            TextView tapToReset = findViewById(R.id.buy_tapToReset_text);
            tapToReset.setVisibility(View.INVISIBLE);
        }

        if (colourOwned) {
            colourButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_colour_bought));
            TextView colour = findViewById(R.id.buy_colour_text);
            colour.setVisibility(View.INVISIBLE);
        }

        if (fastOwned) {
            TextView velocity = findViewById(R.id.buy_1_25_text);
            velocity.setVisibility(View.INVISIBLE);
        }

        if (slowOwned) {
            TextView velocity = findViewById(R.id.buy_0_75_text);
            velocity.setVisibility(View.INVISIBLE);
        }

        // All three speed images are reset first, so the previously highlighted one is cleared
        // when the selection changes.
        normalButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_normal));
        slowButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_slow));
        fastButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_fast));

        // Only the matching button is highlighted: with "velocity" set to "slow", slowButton shows
        // shop_slow_bought and the other two stay plain. An unrecognised value leaves all three
        // plain.
        switch (prefs.getString("velocity", "standard")) {
            case "fast":
                fastButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_fast_bought));
                break;
            case "slow":
                slowButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_slow_bought));
                break;
            case "standard":
                normalButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_normal_bought));
                break;
        }


    }

    /**
     * Updates only the preview background; unlike the dialog's positive button, it stores nothing
     * in preferences.
     */
    @Override
    public void onColorSelected(int color, boolean fromUser) {
        LinearLayout llColourDisplay = findViewById(R.id.layout_current_colour);


        llColourDisplay.setBackgroundColor(color);
    }

    /**
     * Shared by every acknowledge call; success is silent, and any non-zero code shows a general
     * error toast.
     */
    public AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.responseCode != 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reads "acknowledged" from the purchase's JSON c with a default of true, so a purchase
     * without that field is treated as already acknowledged and skipped. Only purchases in state 1
     * are acknowledged.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (!purchase.c.optBoolean("acknowledged", true) && purchase.a() == 1)
        {
            // Grant entitlement to the user.

            String purchaseToken = purchase.b();
            // A purchase without a token throws IllegalArgumentException instead of being sent.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
            acknowledgeParams.purchaseToken = purchaseToken;
            billingClient.a(acknowledgeParams, acknowledgeListener);
            // Acknowledge the purchase if it hasn't already been acknowledged.
        }
    }

    /**
     * Acts only on extra_life and ignores every other product.
     */
    public final void consumePurchase(Purchase purchase) {
        if(purchase.c().equals("extra_life")) {
            // Consume the extra life purchase.
            String purchaseToken = purchase.b();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.purchaseToken = purchaseToken;

            billingClient.b(consumeParams, new ConsumeListener() {
                @Override
                public void onConsumed(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    // On success the stored count is read again, raised by three and written back;
                    // a stored 2 becomes 5. A failed consume shows a toast and credits nothing.
                    if (billingResult.responseCode == 0) {
                        extraLives = prefs.getInt("extralife", 0);

                        extraLives += 3; //Each purchase gives three extra lives

                        prefs.edit().putInt("extralife", extraLives).apply();
                        updateExtraLifeButton();
                    } else {
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
