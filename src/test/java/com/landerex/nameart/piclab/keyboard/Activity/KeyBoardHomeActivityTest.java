/*
 * Drives KeyBoardHomeActivity through Robolectric while the test swaps the list of enabled input
 * methods, and checks that Start and Select keyboard act differently depending on whether that
 * list holds an entry with the app's own package name. PickerShadow replaces the system picker
 * call with a static flag. The started activities are then read, one intent at a time, from the
 * activity's shadow.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.landerex.nameart.piclab.activity.HomeActivity;
import com.yourname.pub.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Start and Select keyboard need one of this app's input methods enabled; back goes Home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyBoardHomeActivityTest.PickerShadow.class)
public class KeyBoardHomeActivityTest {

    /** Robolectric's input method manager, noting when the input-method picker is asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static so the test reads it through the class, without a handle on the shadow instance
         * Robolectric creates.
         */
        static boolean pickerShown;

        /**
         * Robolectric calls this in place of the real method, so no picker UI is involved; setting
         * the flag is its only effect.
         */
        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    @Test
    public void startNeedsThisAppsKeyboardEnabledAndBackGoesHome() {
        KeyBoardHomeActivity activity = Robolectric.buildActivity(KeyBoardHomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The package "com.other.ime" differs from the app's own, so this entry alone means no
        // keyboard of this app is enabled.
        InputMethodInfo other = new InputMethodInfo("com.other.ime", "com.other.ime.Ime", "Other", null);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(other));

        // Only another app's keyboard is enabled: the setup dialog, whose button opens the input settings.
        activity.findViewById(R.id.btnStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnEnableKeyboard).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());
        activity.findViewById(R.id.btnSelectKeyboard).performClick();
        assertEquals("Please enable keyboard first.", ShadowToast.getTextOfLatestToast());
        assertFalse(PickerShadow.pickerShown);

        // Adds an entry whose package is the activity's own package name; that match is what
        // unlocks both buttons.
        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(other,
                new InputMethodInfo(activity.getPackageName(), activity.getPackageName() + ".Ime", "Themes", null)));
        activity.findViewById(R.id.btnSelectKeyboard).performClick();
        assertTrue(PickerShadow.pickerShown);
        activity.findViewById(R.id.btnStart).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(KeyBoardThemsCategoryActivity.class.getName(), next.getComponent().getClassName());
        // Start also finishes the home screen after launching the theme categories.
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
