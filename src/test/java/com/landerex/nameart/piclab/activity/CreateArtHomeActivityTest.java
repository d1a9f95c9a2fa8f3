/*
 * Robolectric tests for CreateArtHomeActivity and AddTextActivity, driven through their text
 * fields and buttons. Each test reads what the screen started from the activity's shadow. Shared
 * helpers check three things: the NameArtActivity intent carries the trimmed text, blank input is
 * refused, and back leads to HomeActivity. The ads-on test switches remote config through
 * SplashActivityTest and restores the defaults in a finally block, so later tests run with ads
 * off.
 */
package com.landerex.nameart.piclab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/** The two text screens open NameArtActivity with the trimmed name, refuse blank input, go Home on back. */
@RunWith(RobolectricTestRunner.class)
public class CreateArtHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before every test in this class, so each activity built here can reach the
        // content server.
        ContentServer.start();
    }

    @Before
    public void grantStorage() {
        // Robolectric gives each test a fresh application, so the grant has to be repeated before
        // every test.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void assertOpensNameArtWith(Activity activity, String name) {
        // The shadow returns the earliest intent not yet read, so this checks the first screen
        // started after the click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NameArtActivity.class.getName(), next.getComponent().getClassName());
        // The extra must hold the trimmed text; for example "  Ann " arrives as "Ann".
        assertEquals(name, next.getStringExtra("real_txt"));
        assertTrue(next.getBooleanExtra("is_create_art", false));
    }

    /** Empty and whitespace-only text show the toast, start nothing and spend no ad counter. */
    private static void assertRefusesBlank(Activity activity, EditText field, int button) {
        // The three-space case proves the text is trimmed before the emptiness check. Without
        // trimming it would pass as a name.
        for (String blank : new String[]{"", "   "}) {
            // The counter is read before each click, so any increment caused by a refused click
            // makes the last assertion fail.
            int counter = MyApplication.interstitialCounter;
            field.setText(blank);
            activity.findViewById(button).performClick();
            assertEquals("Please enter your text.", ShadowToast.getTextOfLatestToast());
            // Null means the refused click queued no intent at all.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(counter, MyApplication.interstitialCounter);
        }
    }

    private static void assertBackGoesHome(Activity activity) {
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going home must also finish the screen, so it does not stay beneath HomeActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createArtOpensNameArtAndHostsThemes() {
        CreateArtHomeActivity activity = Robolectric.buildActivity(CreateArtHomeActivity.class).setup().get();
        // Idling the main looper lets the pending fragment transaction commit before the view tree
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The themes fragment's root view must be attached directly to frameContainer.
        assertSame(activity.findViewById(R.id.frameContainer), activity.getThemesFragment().getView().getParent());
        // During setup the activity stores itself in the static
        // MyApplication.createArtHomeActivity field.
        assertSame(activity, MyApplication.createArtHomeActivity);

        assertRefusesBlank(activity, activity.textInput, R.id.tvCreateArt);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the assertion after the click proves that creating art
        // hides it.
        imm.showSoftInput(activity.textInput, 0);
        activity.textInput.setText("  Ann ");
        activity.createArtText.performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertOpensNameArtWith(activity, "Ann");
        // CreateArtHomeActivity finishes after opening NameArtActivity, unlike AddTextActivity
        // below.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createArtBackGoesHomeAlsoAfterARefusedName() {
        CreateArtHomeActivity activity = Robolectric.buildActivity(CreateArtHomeActivity.class).setup().get();
        // The field is still empty, so this click is refused. Back must still go home afterwards.
        activity.createArtText.performClick();
        activity.backButton.performClick();
        assertBackGoesHome(activity);
    }

    @Test
    public void addTextOpensNameArtAndStaysBeneath() {
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        assertRefusesBlank(activity, activity.nameEditText, R.id.btnCreateArt);
        activity.nameEditText.setText(" Bob  ");
        activity.createButton.performClick();
        assertOpensNameArtWith(activity, "Bob");
        // AddTextActivity stays open beneath NameArtActivity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertBackGoesHome(activity);
    }

    @Test
    public void addTextWithAdsOnOpensNameArtAndBackAfterItGoesHome() throws Exception {
        // Turns ads on. The finally block restores the default config even when an assertion
        // fails.
        SplashActivityTest.fetchRemoteConfig("remote_ad_on_off=1\n");
        try {
            AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
            activity.nameEditText.setText("Bob");
            activity.createButton.performClick();
            // With ads on, the click still opens NameArtActivity with the entered name.
            assertOpensNameArtWith(activity, "Bob");
            activity.onBackPressed();
            assertBackGoesHome(activity);
        } finally {
            SplashActivityTest.defaultRemoteConfig();
        }
    }
}
