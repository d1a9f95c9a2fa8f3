/*
 * Exercises InstaBioActivity through its view binding. It covers the bio list, the ten style rows
 * that restyle typed letters, the favourites tab, copy, share, the preview and info dialogs, and
 * the symbol tab's emoji pages. The chosen style lives in MyApplication.getStyleState() and
 * favourites in the pref_key_savedfont preference. Both outlive a single activity, so @Before
 * resets them. Click helpers idle the looper for 100 ms so posted work lands before assertions.
 * start keeps the activity in a field that the grid helper reads.
 */
package com.landerex.nameart.piclab.biomaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.app.core.ui.adapter.FavouritesAdapter;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.landerex.nameart.piclab.github.ankushsachdeva.emojicon.EmojiconTextView;
import com.yourname.pub.camera.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.material.util.PrefsHelper;

/** The bio maker's styles, favourites and actions, and its emoji pages. */
@RunWith(RobolectricTestRunner.class)
public class InstaBioActivityTest {

    private InstaBioActivity activity;

    @Before
    public void resetState() {
        MyApplication.getStyleState().selectedIndex = 0;
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("pref_key_savedfont", "");
    }

    /** Started as HomeActivity starts it: no extras. */
    private InstaBioActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(InstaBioActivity.class, new Intent(app, InstaBioActivity.class))
                .setup().get();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types each character at the cursor, as the keyboard does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Inserting at the selection start moves the cursor past each new character, so the
            // activity's text listener sees one insert per letter, as with a keyboard.
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Resetting first makes the latest toast null unless this click showed one.
     */
    private void assertToast(View button, String toast) {
        ShadowToast.reset();
        click(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j13BioFillsTheFieldAndStyleRowsStyleTypedLetters() {
        start();
        String[] bios = activity.getResources().getStringArray(R.array.bio_array);
        RecyclerView bioList = activity.binding.bioList;
        assertEquals(bios.length, bioList.getAdapter().getItemCount());
        // Picking a bio hides the list, shows the edit panel and copies the bio into the field.
        click(row(bioList, 1));
        assertEquals(View.GONE, bioList.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.selectedTextPanel.getVisibility());
        assertEquals(bios[1], activity.binding.editText.getText().toString());

        RecyclerView styles = activity.binding.contentList;
        // Row 0 shows the word plain; rows 1 and 9 show it with different letter sets.
        assertEquals(10, styles.getAdapter().getItemCount());
        assertEquals("Nickname", text(styles, 0));
        assertEquals("𝐍𝐢𝐜𝐤𝐧𝐚𝐦𝐞", text(styles, 1));
        assertEquals("Ⓝⓘⓒⓚⓝⓐⓜⓔ", text(styles, 9));

        // Selecting a style row stores its index; after clearing, newly typed letters come out in
        // that style.
        click(row(styles, 1));
        assertEquals(1, MyApplication.getStyleState().selectedIndex);
        click(activity.binding.clearButton);
        type(activity.binding.editText, "Hi");
        assertEquals("𝐇𝐢", activity.binding.editText.getText().toString());
    }

    /**
     * Scrolling and idling first lays the row out, so findViewHolderForAdapterPosition has a
     * holder to return.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    @Test
    public void letterWithARowIsStyledAtTheEndOrAtTheCursorAndOneWithoutStaysPlain() {
        start();
        // Setting the index directly picks style 6 without going through the style list.
        MyApplication.getStyleState().selectedIndex = 6;
        EditText field = activity.binding.editText;
        type(field, "ab");
        assertEquals("𝕒𝕓", field.getText().toString());
        // A character that has no styled form is inserted as typed.
        type(field, "!");
        assertEquals("𝕒𝕓!", field.getText().toString());
        // Each styled letter here is a surrogate pair, so index 2 sits between the first and
        // second letters. The c is styled there, and the cursor ends at 4, right after it.
        field.setSelection(2);
        type(field, "c");
        assertEquals("𝕒𝕔𝕓!", field.getText().toString());
        assertEquals(4, field.getSelectionStart());
    }

    @Test
    public void j14SaveLikeCopySharePreviewInfoClearAndBack() {
        start();
        // With nothing saved, the likes tab shows its empty view.
        click(activity.binding.likeTab);
        assertEquals(View.VISIBLE, activity.binding.emptyView.getVisibility());

        EditText field = activity.binding.editText;
        type(field, "my bio!");
        assertToast(activity.binding.saveButton, "Your bio saved to favourite");
        click(activity.binding.likeTab);
        assertEquals(View.GONE, activity.binding.emptyView.getVisibility());
        // After one save, the likes tab puts a favourites adapter on the content list holding that
        // one bio.
        assertTrue(activity.binding.contentList.getAdapter() instanceof FavouritesAdapter);
        assertEquals(1, activity.binding.contentList.getAdapter().getItemCount());

        assertToast(activity.binding.copyButton, "Copied to clipboard!");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("my bio!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.binding.shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser that wraps a send intent. Its text is the bio, a newline,
        // and a store line ending in the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my bio!\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        click(activity.binding.previewButton);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("my bio!", ((TextView) preview.findViewById(R.id.popup_text)).getText().toString());
        click(preview.findViewById(R.id.close_ib));

        // After the symbol tab and the info dialog's close, the style list is back: emoji
        // container hidden, style adapter attached, font label in the selected colour.
        click(activity.binding.symbolTab);
        click(activity.binding.infoButton);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        click(info.findViewById(R.id.close_ib));
        assertFalse(info.isShowing());
        assertEquals(View.VISIBLE, activity.binding.contentList.getVisibility());
        assertEquals(View.GONE, activity.binding.emojiContainer.getVisibility());
        assertEquals(activity.styleAdapter, activity.binding.contentList.getAdapter());
        assertEquals(activity.getResources().getColor(R.color.selected_color),
                activity.binding.fontLabel.getCurrentTextColor());

        click(activity.binding.clearButton);
        assertEquals("", field.getText().toString());

        // Back starts HomeActivity and finishes this screen.
        activity.onBackPressed();
        idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteIsSavedOnce() {
        start();
        type(activity.binding.editText, "my bio!");
        click(activity.binding.saveButton);
        // Saving the same text twice is refused, and the stored JSON array holds the bio once.
        assertToast(activity.binding.saveButton, "bio already saved");
        assertEquals("[\"my bio!\"]", PrefsHelper.getInstance(activity).getString("pref_key_savedfont", ""));
    }

    @Test
    public void blankTextIsRefusedBySaveCopyShareAndPreview() {
        start();
        // Text of only spaces counts as blank, and each of the four actions refuses it with the
        // same toast.
        type(activity.binding.editText, "   ");
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (View button : new View[]{activity.binding.saveButton, activity.binding.copyButton,
                activity.binding.shareButton, activity.binding.previewButton}) {
            assertToast(button, "Enter Text");
        }
        // Nothing was saved, started or shown: the preference stays empty, no intent is queued and
        // the dialog count is unchanged.
        assertEquals("", PrefsHelper.getInstance(activity).getString("pref_key_savedfont", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void j15SymbolTabShowsEightEmojiPagesAndATapTypesAtTheCursor() {
        start();
        click(activity.binding.symbolTab);
        assertEquals(View.VISIBLE, activity.binding.emojiContainer.getVisibility());
        // Titles and code-point arrays are in tab order; each page's grid has one cell per code
        // point.
        String[] titles = {"Emoji", "People", "Animal", "Food", "Travel", "Symbol", "Character", "Object"};
        int[] arrays = {R.array.emoji, R.array.people, R.array.animal, R.array.food, R.array.travel,
                R.array.symbols, R.array.characters, R.array.emoji_object};
        assertEquals(8, activity.binding.tabLayout.getTabCount());
        for (int i = 0; i < 8; i++) {
            TextView tab = activity.binding.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvThemeName);
            assertEquals(titles[i], tab.getText().toString());
            int[] codePoints = activity.getResources().getIntArray(arrays[i]);
            GridView grid = grid(i);
            assertEquals(codePoints.length, grid.getAdapter().getCount());
            // Cells hold strings built from code points, so values above U+FFFF become two-char
            // surrogate pairs.
            assertEquals(new String(Character.toChars(codePoints[0])), grid.getAdapter().getItem(0));
        }

        EditText field = activity.binding.editText;
        type(field, "ab");
        // With the cursor between a and b, a tap on cell 3 of the first page inserts its emoji at
        // the cursor.
        field.setSelection(1);
        GridView grid = grid(0);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("a\uD83D\uDE03b", field.getText().toString());
    }

    /**
     * instantiateItem returns the page's fragment. The cast takes its root view to be the grid,
     * which exists once the pager has created that page.
     */
    private GridView grid(int page) {
        return (GridView) ((androidx.fragment.app.Fragment) activity.pagerAdapter
                .instantiateItem(activity.binding.emojiPager, page)).getView();
    }

    @Test
    public void j24EmojiCellsShowTheirEmojiAtTheConfiguredSize() {
        start();
        click(activity.binding.symbolTab);
        EmojiconTextView cell = (EmojiconTextView) grid(0).getChildAt(0);
        // 28sp converted to pixels with the current display metrics, which both the cell's size
        // field and its span must equal.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                activity.getResources().getDisplayMetrics());
        assertEquals(size, cell.emojiconSize);
        Spanned text = (Spanned) cell.getText();
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(size, spans[0].getSize());
        // One size span covers the whole text, from start to end.
        assertEquals(text.length(), text.getSpanEnd(spans[0]) - text.getSpanStart(spans[0]));
    }
}
