/*
 * Robolectric tests for HomeActivity. They cover each button's target screen and extras, the
 * rate-us intent and its fallback toast, the exit bottom sheet, and the storage permission
 * dialogs, which are driven through Dexter's own activity. Before each test, storage is granted
 * and a throwaway DexterActivity is created and destroyed to end any pending request. After each
 * test, the remote-config file property is cleared and config is fetched again, so ads are off.
 * The click helper idles the main looper so that posted navigation has run before the next started
 * intent is read.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.karumi.dexter.DexterActivity;
import com.landerex.nameart.piclab.biomaker.Activity.InstaBioActivity;
import com.landerex.nameart.piclab.foldergallery.activity.ImageSelectionActivity;
import com.landerex.nameart.piclab.keyboard.Activity.KeyBoardHomeActivity;
import com.yourname.pub.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Home navigation, the exit sheet and the storage permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * This is the only permission the tests grant, deny and pass to Dexter.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Robolectric gives each test its own application instance, so this field refers to the
     * current test's app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(STORAGE);
        // Ends any Dexter request an earlier test left waiting for its activity.
        Robolectric.buildActivity(DexterActivity.class).create().destroy();
    }

    @After
    public void adsOff() {
        // Clearing the property and fetching again returns remote config to its defaults. This
        // undoes the ads-on file written in withAdsOnTheFailedInterstitialNavigatesOnce.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private HomeActivity home() {
        // setup() takes the activity through create, start and resume, so its binding and click
        // listeners exist.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Intent click(HomeActivity home, View button) {
        button.performClick();
        // Navigation may be posted to the main thread, for example after an ad callback, so the
        // looper runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> target, Intent next) {
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreenWithItsExtrasAndTitlesShowGradients() {
        HomeActivity home = home();
        // Both title views are drawn with a LinearGradient shader on their paint.
        assertTrue(home.binding.tvTitle.getPaint().getShader() instanceof LinearGradient);
        assertTrue(home.binding.tvOrangeGradient.getPaint().getShader() instanceof LinearGradient);
        assertOpens(CreateArtHomeActivity.class, click(home, home.binding.btnCreateArt));
        Intent next = click(home, home.binding.btnBgChanger);
        assertOpens(ImageSelectionActivity.class, next);
        // The background changer asks the picker for a single image and names its origin
        // "BG_CHANGER"; Home stays open.
        assertEquals(1, next.getIntExtra("NoOfImages", 0));
        assertEquals("BG_CHANGER", next.getStringExtra("isFrom"));
        assertFalse(home.isFinishing());

        // Each row builds its own HomeActivity because these buttons finish Home, and a finishing
        // activity cannot be reused for the next click.
        Object[][] finishing = {
                {home().binding.btnInstaBio, InstaBioActivity.class},
                {home().binding.btnKeyboard, KeyBoardHomeActivity.class},
                {home().binding.btnSettings, SettingsActivity.class},
                {home().binding.btnMyCreation, MyCreationActivity.class}};
        for (Object[] row : finishing) {
            View button = (View) row[0];
            // The button's context is the activity that owns it, so its intents are read from the
            // right shadow.
            HomeActivity owner = (HomeActivity) button.getContext();
            next = click(owner, button);
            assertOpens((Class<?>) row[1], next);
            assertTrue(owner.isFinishing());
        }
        // next holds the last row's intent, so only MyCreationActivity is checked for isFrom
        // "home".
        assertEquals("home", next.getStringExtra("isFrom"));
    }

    @Test
    public void withAdsOnTheFailedInterstitialNavigatesOnce() throws Exception {
        // The properties file turns remote_ad_on_off on, and the system property points remote
        // config at it. adsOff() undoes both.
        File config = File.createTempFile("remote", ".properties");
        Files.write(config.toPath(), "remote_ad_on_off=1\n".getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        HomeActivity home = home();
        Intent next = click(home, home.binding.btnKeyboard);
        assertOpens(KeyBoardHomeActivity.class, next);
        // A second null read proves that the failed interstitial leads to exactly one navigation.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreOrSaysThereIsNone() {
        HomeActivity home = home();
        Intent next = click(home, home.binding.tvRateUs);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store URI carries the application's package as its id.
        assertEquals(Uri.parse("market://details?id=com.yourname.pub.camera"), next.getData());

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. Home then shows the toast instead of starting anything.
        shadowOf(app).checkActivities(true);
        assertNull(click(home, home.binding.tvRateUs));
        // The leading space is part of the toast text as the app writes it.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitSheetWhoseButtonsExitOrCancel() {
        HomeActivity home = home();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Home adds the exit sheet under the tag "ExitBottomSheet", and the test finds it the same
        // way.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ExitBottomSheet");
        sheet.requireView().findViewById(R.id.btnCancel).performClick();
        // Idling the looper lets the dismissal transaction run, so the tag no longer resolves.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ExitBottomSheet"));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ExitBottomSheet");
        sheet.requireView().findViewById(R.id.btnExit).performClick();
        // Exit finishes Home directly, without idling the looper.
        assertTrue(home.isFinishing());
    }

    /** Denies storage through Dexter's own activity and returns the dialog Home shows for it. */
    private AlertDialog deny(HomeActivity home, boolean rationale) {
        // Home's permission request starts DexterActivity; deny reads that intent to build the
        // same activity.
        Intent dexter = shadowOf(home).getNextStartedActivity();
        assertOpens(DexterActivity.class, dexter);
        // The rationale flag picks the dialog. true leads to the asking-again message, false to
        // the permanent-denial message that offers settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        DexterActivity activity = Robolectric.buildActivity(DexterActivity.class, dexter).create().get();
        // The request code recorded by the shadow is passed back so Dexter matches its own
        // request. -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{-1});
        // Dexter's request queues the system prompt; reading it here keeps it from being taken for
        // a later intent.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deniedStorageAsksAgainOrExitsAndPermanentDenialOffersSettings() {
        // With storage denied, Home requests it as soon as it is created.
        shadowOf(app).denyPermissions(STORAGE);
        HomeActivity home = home();
        AlertDialog dialog = deny(home, true);
        assertEquals(home.getString(R.string.need_permission_msg), message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE); // asks again: deny() takes that request

        dialog = deny(home, false);
        // With no rationale, the permission counts as permanently denied and a different message
        // is shown.
        assertTrue(message(dialog).startsWith("This permission is required"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        // The positive button opens this app's details page in system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.yourname.pub.camera"), settings.getData());

        // A fresh Home is used because the first one still holds its settings flow. Here the
        // negative button on the asking-again dialog exits.
        HomeActivity other = home();
        press(deny(other, true), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }
}
