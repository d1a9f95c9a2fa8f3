/*
 * Runs a screen where the user picks or types a short bio, with each typed character swapped for a
 * styled form looked up in the "textstyle" table, then previews, saves, shares or copies the
 * result. onCreate wires the ads, views and listeners, then fills the style preview list by
 * appending each column's styled form of a fixed word, one letter at a time. A TextWatcher on the
 * input field calls applyTypedText on every growing edit. applyTypedText rewrites the field with
 * the watcher detached, and the two share previousText, the caret fields and styledTexts as state.
 * Bottom tabs switch one list between style rows and saved favourites or show an emoji pager, and
 * favourites persist as JSON in preferences. Back navigation goes through an interstitial ad whose
 * close or failure callback opens the home screen.
 */
package com.landerex.nameart.piclab.biomaker.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ads.InterstitialAdHelper;
import com.common.app.ads.AdManager;
import com.common.app.core.ui.adapter.BioListAdapter;
import com.common.app.core.ui.adapter.FavouritesAdapter;
import com.common.app.core.ui.adapter.StyleAdapter;
import com.common.app.core.ui.fragment.EmojiFragment;
import app.material.util.AppLog;
import app.material.util.PrefsHelper;
import com.yourname.pub.camera.databinding.ActivityInstaBioBinding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.yourname.pub.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Several fields are static (inputField, styledTexts, favourites, styleRows), so their values
 * outlive a single instance; each of them is reassigned only in init.
 */
public class InstaBioActivity extends AppCompatActivity {

    public ActivityInstaBioBinding binding;
    /**
     * Created in onCreate; onBackPressed shows it only when ads are enabled.
     */
    public InterstitialAdHelper interstitialAd;
    public Cursor cursor;
    /**
     * Scratch slot written by EmojiPagerAdapter.getItem just before it builds a fragment; it is
     * shared by all pages, so it holds the array of whichever page was created last.
     */
    public int[] emojiCodePoints;
    public BioListAdapter bioAdapter;
    /**
     * Rebuilt in init from R.array.bio_array; both bio adapters, the one in init and the one made
     * on each header tap, are built over this same list.
     */
    public List<Object> bioItems = new ArrayList<>();
    public List<String> bioArray;
    public EmojiPagerAdapter pagerAdapter;
    public ArrayList<String> categoryNames = new ArrayList<>();


    /**
     * Caret offset into inputField, updated by selection-change accessibility events and again by
     * onTextChanged just before it splits the text.
     */
    public int cursorPosition;
    /**
     * The field text on each side of cursorPosition at the moment a character was inserted; insert
     * mode in applyTypedText drops the last character of textBeforeCursor and splices the styled
     * form between the two.
     */
    public String textBeforeCursor, textAfterCursor;

    public PrefsHelper prefs;
    /**
     * Styled forms of the latest typed text, one per table column, filled and then emptied within
     * each row that applyTypedText processes.
     */
    public static ArrayList<String> styledTexts;
    /**
     * Saved bios, read from and written back to preference "pref_key_savedfont" as JSON; the like
     * tab lists them through favouritesAdapter.
     */
    public static ArrayList<String> favourites;
    public FavouritesAdapter favouritesAdapter;
    /**
     * Pager page to open first, read from the "pos" intent extra and 0 when that extra is absent.
     */
    public int startPosition;

    /**
     * Evaluated once when the class loads: Math.random() is in [0,1), so the product is in [0,101)
     * and truncates to 0..100, giving 100..200; for example 0.5 gives 50.5, then 50, then 150. It
     * is only logged.
     */
    public static int randomOffset = (int) (Math.random() * 101.0) + 100;
    public TextWatcher textWatcher;
    /**
     * Static alias of binding.editText set in init; the watcher, applyTypedText and the button
     * handlers all reach the field through it.
     */
    public static EditText inputField;
    /**
     * Last character of the whole field text on the latest growing edit; it equals the typed
     * character only when the caret is at the end.
     */
    public char lastChar;
    /**
     * Truncated value carried between loop iterations in the deletion branch of onTextChanged, so
     * an item too short to cut receives the previous item's cut value.
     */
    public String partialText;
    public Gson gson;
    /**
     * Field text as it stood before the current keystroke; append mode builds the new text as
     * previousText plus the styled character, which leaves out the raw character the user typed.
     */
    public String previousText;


    /**
     * Single last character of the field, used as the lookup key in append mode.
     */
    public String lastInserted;
    /**
     * Styled renderings of the fixed preview word, one string per table column, built up by
     * loadStyleRows and shown through styleAdapter.
     */
    public static ArrayList<String> styleRows;
    /**
     * Passed as the column argument of every database query here and never reassigned in this
     * class.
     */
    public String styleColumn = "";
    public StyleAdapter styleAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInstaBioBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(root);
        loadBannerAds();
        loadInterstitialAd();
        // The order matters: init creates styleRows and the watcher, setupStyleList then builds
        // styleAdapter over styleRows, and only after that can loadStyleRows call
        // styleAdapter.refresh().
        init();
        setClickListeners();
        setupStyleList();

        // One lookup per character of "Nickname" (8 characters, so the bound 8 must change with
        // the word); each lookup appends that letter's styled form to the matching entry of
        // styleRows, so every entry ends as the whole word in one style.
        for (int i = 0; i < 8; i++) {
            loadStyleRows(String.valueOf("Nickname".charAt(i)));
        }


        AppLog.log("iiii", String.valueOf(randomOffset));



    }

    @Override
    public void onBackPressed() {
        // Incremented on every back press, whether or not an ad is shown.
        MyApplication.backPressCount++;
        // super.onBackPressed is not called, so the screen is left only through openHome, reached
        // here directly or from the interstitial's close or failure callback.
        if (AdManager.instance.isAdsEnabled() && interstitialAd != null) {
            interstitialAd.show();
        } else {
            openHome();
        }
    }

    /**
     * Sets the view state with the font tab selected, loads bios and favourites, builds the emoji
     * pager, and attaches the caret tracker and the TextWatcher, which is added last.
     */
    public final void init() {


        gson = new Gson();
        prefs = PrefsHelper.getInstance(this);
        binding.fontIcon.setImageResource(R.drawable.ic_font_style_selected);
        binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
        binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
        binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

        binding.fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
        binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
        binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
        binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));

        binding.contentList.setVisibility(View.VISIBLE);
        binding.emojiContainer.setVisibility(View.GONE);
        binding.contentList.setAdapter(styleAdapter);


        inputField = binding.editText;


        // Paints fontStyleText with a horizontal two-colour gradient spanning exactly its measured
        // text width; CLAMP holds the end colour past that width, and the width is measured only
        // once here.
        int[] colors = {Color.parseColor("#6C4DD8"), Color.parseColor("#B722FA")};
        float textWidth = binding.fontStyleText.getPaint().measureText(binding.fontStyleText.getText().toString());
        Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
        binding.fontStyleText.getPaint().setShader(textShader);
        binding.defaultStyleText.setTextColor(getResources().getColor(R.color.black));
        // Show bioList by default
        binding.bioList.setVisibility(View.VISIBLE);
        binding.selectedTextPanel.setVisibility(View.GONE);

        // Bio list load
        bioItems = new ArrayList<>();

        // Arrays.asList returns a fixed-size list; bioItems is a separate ArrayList that receives
        // its elements.
        bioArray = Arrays.asList(getResources().getStringArray(R.array.bio_array));
        bioItems.addAll(bioArray);


        AppLog.log("BioArray", new Gson().toJson(bioItems));

        binding.bioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Choosing a bio moves the gradient from the font label to the default label, hides the
        // bio list, shows the edit panel and puts the bio into editText. That setText happens
        // after init has attached the watcher, so it runs through onTextChanged like typed input.
        bioAdapter = new BioListAdapter(bioItems, this, new BioListAdapter.OnBioSelectedListener() {
            @Override
            public void onSelected(String selectedBio) {
                binding.fontStyleText.getPaint().setShader(null);
                int[] colors = {Color.parseColor("#6C4DD8"), Color.parseColor("#B722FA")};
                float textWidth = binding.defaultStyleText.getPaint().measureText(binding.defaultStyleText.getText().toString());
                Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
                binding.defaultStyleText.getPaint().setShader(textShader);
                binding.fontStyleText.setTextColor(Color.BLACK);
                binding.defaultStyleText.invalidate();
                binding.fontStyleText.invalidate();

                binding.bioList.setVisibility(View.GONE);

                binding.selectedTextPanel.setVisibility(View.VISIBLE);
                binding.editText.setText(selectedBio);


            }
        });
        binding.bioList.setAdapter(bioAdapter);


        styleRows = new ArrayList<>();
        favourites = new ArrayList<>();

        // Reads the key that saveButton writes; when nothing is stored the default is "", Gson
        // returns null for blank input, and the check below replaces null with an empty list.
        String text = prefs.getString("pref_key_savedfont", "");
        favourites = new Gson().fromJson(text, new TypeToken<ArrayList<Object>>() {
        }.getType());
        if (favourites == null) {
            favourites = new ArrayList<>();
        }

        // contentList gets favouritesAdapter here, but setupStyleList runs after init in onCreate
        // and replaces it with styleAdapter, so the style list is what shows first.
        binding.contentList.setLayoutManager(new LinearLayoutManager(InstaBioActivity.this, LinearLayoutManager.VERTICAL, false));
        favouritesAdapter = new FavouritesAdapter(favourites, InstaBioActivity.this);
        binding.contentList.setAdapter(favouritesAdapter);


        // Tab titles; their order must match the position branches in EmojiPagerAdapter.getItem,
        // which picks the emoji array by index.
        categoryNames.add("Emoji");
        categoryNames.add("People");
        categoryNames.add("Animal");
        categoryNames.add("Food");
        categoryNames.add("Travel");
        categoryNames.add("Symbol");
        categoryNames.add("Character");
        categoryNames.add("Object");
        this.getResources().getIntArray(R.array.emoji);

        for (int i = 0; i < categoryNames.size(); i++) {
            Log.i("TestActivity", categoryNames.get(i));
        }


        startPosition = getIntent().getIntExtra("pos", 0);


        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(), this);
        // With a limit equal to the category count (8), every other page is within the limit of
        // the current one, so created pages are kept rather than destroyed when switching tabs.
        binding.emojiPager.setOffscreenPageLimit(categoryNames.size());
        binding.emojiPager.setAdapter(pagerAdapter);

        binding.tabLayout.setupWithViewPager(binding.emojiPager);
        // Runs after setupWithViewPager because that call creates the tabs from the adapter's page
        // titles; each tab then gets an inflated view with the same title.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            Objects.requireNonNull(binding.tabLayout.getTabAt(i)).setCustomView(pagerAdapter.getTabView(i));
        }

        binding.emojiPager.setCurrentItem(startPosition);


        styledTexts = new ArrayList<>();

        // The delegate sees each selection-change event the field sends and copies the new
        // selection start into cursorPosition, keeping it current when the caret moves without
        // typing.
        inputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View v, int eventType) {
                super.sendAccessibilityEvent(v, eventType);
                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    // The event indicates that the selection has changed
                    cursorPosition = inputField.getSelectionStart();
                    Log.e("cursorPositionss", String.valueOf(cursorPosition));
                }
            }
        });

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("textchnagemethod", "beforeTextChanged");
                Log.e("textchnagemethod01", inputField.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("textchnagemethod", "onTextChanged");
                Log.e("textchnagemethod02", inputField.getText().toString());
                Log.e("onTextChanged:", String.valueOf(s));
                Log.i("onTextChanged s :", String.valueOf(s));
                Log.i("onTextChanged start : ", String.valueOf(start));
                Log.i("onTextChanged before :", String.valueOf(before));
                Log.i("onTextChanged count: ", String.valueOf(count));

                // Text inserted by this edit is characters start to start+count of the new text;
                // typing "b" after "a" gives s="ab", start=1, before=0, count=1, so addedString is
                // "b".
                String addedString = s.subSequence(start, start + count).toString();
                binding.editText.requestFocus();
                Log.d("EditText", "Last added string: " + addedString);

                String actualText = inputField.getText().toString();

                int length = actualText.length();
                // An empty field, as after the clear button or the reset inside applyTypedText,
                // skips all processing here.
                if (length > 0) {
                    lastChar = actualText.charAt(length - 1);
                    // count > before means the edit grew the text; a single typed character has
                    // before=0 and count=1.
                    if (count > before) { // new letter is added
                        if (s.length() != 0) {
                            Log.e("lastStr:", Character.toString(s.charAt(s.length() - 1)));
                            lastInserted = String.valueOf(lastChar);

                            // Request focus on the EditText
                            inputField.requestFocus();

                            // Get the cursor position
                            cursorPosition = inputField.getSelectionStart();
                            Log.e("corsorpostion", String.valueOf(cursorPosition));


                            // Splits the text at the caret; the newly typed character is the last
                            // one of textBeforeCursor, which insert mode in applyTypedText relies
                            // on when it strips one character.
                            textBeforeCursor = inputField.getText().toString().substring(0, cursorPosition);
                            textAfterCursor = inputField.getText().toString().substring(cursorPosition);
                            Log.d("Before cursor", textBeforeCursor);
                            Log.d("After curso", textAfterCursor);                    Log.e("corsorpostion", String.valueOf(cursorPosition));
                            // A caret at the end selects append mode (flag 2), keyed by the last
                            // character; anywhere else selects insert mode (flag 1), keyed by the
                            // inserted text. With "ac" and the caret after "a", typing "b" gives
                            // "abc" with the caret at 2 of 3, so insert mode runs with "b".
                            if (cursorPosition == inputField.getText().length()) {
                                applyTypedText(lastInserted, 2);
                                Log.e("lastadded", lastInserted);
                                Log.e("call", "2");
                            } else {
                                if (cursorPosition != inputField.getText().length()) {
                                    applyTypedText(addedString, 1);


                                    Log.e("lastadded", addedString);
                                } else {
                                    applyTypedText(addedString, 1);
                                }
                                Log.e("call", "1");
                            }


                            // Log the cursor position
                            Log.d("EditText", "Cursor position: " + cursorPosition);
                        }

                    } else {
                        // Edits that do not grow the text, such as deletions or same-length
                        // replacements, cut each styled text to its first count characters; a
                        // deletion has count 0, so every non-null item longer than 0 becomes "".
                        if (styledTexts.size() > 0) {
                            ArrayList<String> tempList = new ArrayList<>(styledTexts);
                            styledTexts.clear();

                            for (int i = 0; i < tempList.size(); i++) {

                                String item = tempList.get(i);

                                // Keeps the last truncated value when the item is too short
                                if (item != null && item.length() > count) {
                                    partialText = item.substring(0, count);
                                }

                                styledTexts.add(partialText);

                            }
                        }
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("textchnagemethod03", inputField.getText().toString());
                Log.e("textchnagemethod", "afterTextChanged");
                Log.e("textchnagemethod04", inputField.getText().toString());

                // The loop assigns the same value once per character, so the net effect is
                // previousText equal to the current text when it is non-empty; on empty text the
                // loop does not run and previousText keeps its old value.
                String str = inputField.getText().toString();
                for (int i = 0; i < str.length(); i++) {

                    previousText = inputField.getText().toString();
                }
            }
        };
        inputField.addTextChangedListener(textWatcher);
    }


    /**
     * Queries the "textstyle" rows whose "style0" matches letter and appends each column's value
     * to the styleRows entry at the same index, then asks styleAdapter to redraw. The first letter
     * seeds one entry per column; later letters extend them, so with 3 columns the letters "N"
     * then "i" turn [N0, N1, N2] into [N0i0, N1i1, N2i2]. It needs styleAdapter to exist, so it
     * must run after setupStyleList.
     */
    public final void loadStyleRows(String letter) {

        try {
            MyApplication.database.open();
            Log.i("styleFieldnm--", styleColumn);

            cursor = MyApplication.database.query("textstyle", styleColumn, "style0", letter);
            int columnCount, i;
            Log.i("Row count ", cursor.getCount() + "");
            // The body reads the current row before any moveToNext, so it depends on query
            // returning a cursor already on its first row; each further row repeats the append
            // over the list the previous row left.
            do {

                columnCount = cursor.getColumnCount();
                Log.i("columnCount count ", columnCount + " list size " + styleRows.size());
                // Takes a snapshot and then clears, so the loop can read the old entries by index
                // while it rebuilds the list in place; the list object itself is kept, and it is
                // the one styleAdapter was built with.
                ArrayList<String> copy_styleRows = new ArrayList<String>(styleRows);
                styleRows.clear();
                String r = "";
                for (i = 0; i < columnCount; i++) {
                    String strTableData = cursor.getString(i); // get everything as String
                    Log.i("textemoji--", strTableData);
                    // With fewer old entries than columns, as for the first letter, each value
                    // starts a new entry instead of extending one.
                    if (copy_styleRows.size() >= columnCount) {
                        r = copy_styleRows.get(i);
                        Log.i("textemoji old string ", r);
                        r += strTableData;
                        Log.i("textemoji new string ", r);
                        styleRows.add(r);
                    } else {
                        styleRows.add(strTableData);
                    }
                }

            }
            while (cursor.moveToNext());

            cursor.close();
            MyApplication.database.close();

            styleAdapter.refresh();
        } catch (Exception ex) {

            // Reached on any failure inside the try block; the close calls and the refresh above
            // are then not run for this letter.
            Log.e("getTableData--", ex.getMessage());
            ex.printStackTrace();

        }
    }

    /**
     * Looks up typed in the "textstyle" table, collects one styled form per column into
     * styledTexts, and rewrites inputField with the form at
     * MyApplication.getStyleState().selectedIndex, which must be a valid column index. space_flag
     * 2 appends after previousText and 1 splices between textBeforeCursor and textAfterCursor.
     * Each rewrite detaches textWatcher so the new text does not re-enter onTextChanged and start
     * another lookup, then stores previousText and places the caret.
     */
    public final void applyTypedText(String typed, int space_flag) {
        Log.e("lattring", typed);

        try {
            MyApplication.database.open();
            Log.i("styleFieldnm--", styleColumn);

            cursor = MyApplication.database.query("textstyle", styleColumn, "style0", typed);
            int columnCount, i;
            Log.i("Row count ", cursor.getCount() + "");
            do {

                columnCount = cursor.getColumnCount();
                Log.i("columnCount count ", columnCount + " list size " + styledTexts.size());
                // When the previous row or call reached the clear at the end of the loop,
                // styledTexts is empty here, so the loop below adds every column value as a new
                // entry.
                ArrayList<String> copy_styledTexts = new ArrayList<String>(styledTexts);
                styledTexts.clear();
                String r = "";
                for (i = 0; i < columnCount; i++) {
                    String strTableData = cursor.getString(i); // get everything as String
                    Log.i("textemoji--", strTableData);
                    if (copy_styledTexts.size() >= columnCount) {
                        r = copy_styledTexts.get(i);
                        Log.i("textemoji old string", r);
                        r += strTableData;
                        Log.i("textemoji new string", r);
                        styledTexts.add(r);
                    } else {
                        styledTexts.add(strTableData);
                    }
                }

                // A field of at most one character is replaced outright by the styled form without
                // using previousText; this matters after a clear, because afterTextChanged leaves
                // previousText unchanged when the text is empty.
                if (inputField.getText().toString().length() <= 1) {

                    inputField.removeTextChangedListener(textWatcher);

                    inputField.setText("");
                    inputField.setText(styledTexts.get(MyApplication.getStyleState().selectedIndex));
                    inputField.addTextChangedListener(textWatcher);
                    previousText = inputField.getText().toString();
                    inputField.setSelection(inputField.getText().length());
                } else {
                    if (space_flag == 2) {
                        Log.e("methodcall", "2");
                        // This setText("") runs while the watcher is still attached; the empty
                        // text makes onTextChanged skip its work and afterTextChanged keep
                        // previousText, so previousText still holds the text from before the
                        // keystroke.
                        inputField.setText("");
                        inputField.removeTextChangedListener(textWatcher);
                        Log.e("oldtext", previousText);

                        // previousText lacks the raw character just typed, so the result is the
                        // old text plus its styled form: with previousText "S(a)" and the user
                        // typing "b", the field "S(a)b" becomes "S(a)S(b)".
                        inputField.setText(previousText + styledTexts.get(MyApplication.getStyleState().selectedIndex));
                        inputField.addTextChangedListener(textWatcher);

                        Log.e("space", "Withoutspace");
                        Log.e("oldtext", previousText);
                        previousText = inputField.getText().toString();
                        inputField.setSelection(inputField.getText().length());
                    } else if (space_flag == 1) {
                        Log.e("methodcall", "1");
                        // As in append mode, this clear runs with the watcher attached and leaves
                        // the shared state unchanged.
                        inputField.setText("");
                        inputField.removeTextChangedListener(textWatcher);

                        Log.e("oldtext", previousText);

                        Log.e("textviewtextss", textBeforeCursor);
                        Log.e("textviewtextss", styledTexts.get(MyApplication.getStyleState().selectedIndex));
                        Log.e("textviewtextss", textAfterCursor);


                        // Drops the raw typed character, which is the last one before the caret;
                        // textAfterCursor is kept as it is.
                        textBeforeCursor = textBeforeCursor.substring(0, textBeforeCursor.length() - 1);


                        // The new caret sits just after the inserted styled form: with "abc", the
                        // caret at 2, textBeforeCursor cut to "a" and a 2-character styled form,
                        // the text becomes "a" + form + "c" and the caret goes to 3.
                        int cursor_length = textBeforeCursor.length() + styledTexts.get(MyApplication.getStyleState().selectedIndex).length();
                        inputField.setText(textBeforeCursor + styledTexts.get(MyApplication.getStyleState().selectedIndex) + textAfterCursor);
                        inputField.addTextChangedListener(textWatcher);

                        Log.e("space", "Withoutspace");
                        Log.e("oldtext", previousText);
                        previousText = inputField.getText().toString();
                        inputField.setSelection(cursor_length);
                    }

                }
                // Empties the results after use so they are not carried into the next row or the
                // next call.
                styledTexts.clear();

            }
            while (cursor.moveToNext());

            cursor.close();
            MyApplication.database.close();

        } catch (Exception ex) {

            Log.e("getTableData--", ex.getMessage());
            ex.printStackTrace();

        }
    }


    /**
     * Shows the style list and builds styleAdapter over the styleRows list object; loadStyleRows
     * changes that same object in place, so this must run after init creates it and before the
     * first loadStyleRows.
     */
    public final void setupStyleList() {

        binding.contentList.setVisibility(View.VISIBLE);
        binding.emojiContainer.setVisibility(View.GONE);
        binding.contentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        styleAdapter = new StyleAdapter(this, styleRows);
        binding.contentList.setAdapter(styleAdapter);
    }


    /**
     * Attaches handlers for the info and preview dialogs, the two header labels, the bottom tabs,
     * and the save, clear, share and copy buttons. Most tab handlers follow one pattern: hide or
     * show the keyboard, mark exactly one tab's icon and label as selected, then choose what
     * contentList shows or reveal emojiContainer.
     */
    public final void setClickListeners() {


        binding.infoButton.setOnClickListener(v -> {
            // Initialize dialog
            Dialog dialog = new Dialog(InstaBioActivity.this);

            // set custom dialog
            dialog.setContentView(R.layout.insta_bio_info);

            // Throws at this point if the dialog has no window, before the getWindow() calls below
            // use it.
            Objects.requireNonNull(dialog.getWindow());

            // set transparent background
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // set custom height and width
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Closing the info dialog also resets the bottom tabs to the font tab and puts the
            // style list back in contentList.
            ImageButton closeButton = dialog.findViewById(R.id.close_ib);
            // Set OnClickListener to the close button
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close the dialog
                    dialog.dismiss();
                    binding.fontIcon.setImageResource(R.drawable.ic_font_style_selected);
                    binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
                    binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
                    binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

                    binding.fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
                    binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                    binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                    binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));

                    binding.contentList.setVisibility(View.VISIBLE);
                    binding.emojiContainer.setVisibility(View.GONE);
                    binding.contentList.setAdapter(styleAdapter);
                }
            });

            // show dialog
            dialog.show();
        });
        binding.previewButton.setOnClickListener(view -> {
            // The text is trimmed only for the emptiness test; the popup shows the untrimmed text.
            String resultText = binding.editText.getText().toString().trim();
            if (resultText.isEmpty()) {
                Toast.makeText(InstaBioActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                if (view != null) {
                    ((InputMethodManager) InstaBioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // While the preview is open no tab is marked selected; closing it restores the
                // font tab and the style list.
                binding.emptyView.setVisibility(View.GONE);
                binding.fontIcon.setImageResource(R.drawable.ic_font_style_unselect);
                binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
                binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
                binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

                binding.fontLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                // Initialize dialog
                Dialog dialog = new Dialog(InstaBioActivity.this);

                // set custom dialog
                dialog.setContentView(R.layout.instapreview_popup_new);

                Objects.requireNonNull(dialog.getWindow());

                // set transparent background
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // set custom height and width
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The popup layout must contain close_ib and popup_text, since these are used
                // without null checks.
                ImageButton closeButton = dialog.findViewById(R.id.close_ib);
                TextView textView = dialog.findViewById(R.id.popup_text);
                // Lets text longer than the popup's TextView scroll inside it.
                textView.setMovementMethod(new ScrollingMovementMethod());
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close the dialog
                        dialog.dismiss();
                        binding.fontIcon.setImageResource(R.drawable.ic_font_style_selected);
                        binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
                        binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
                        binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

                        binding.fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
                        binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                        binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
                        binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));

                        binding.contentList.setVisibility(View.VISIBLE);
                        binding.emojiContainer.setVisibility(View.GONE);
                        binding.contentList.setAdapter(styleAdapter);
                    }
                });

                textView.setText(binding.editText.getText().toString());
                // show dialog
                dialog.show();

            }
        });

        binding.fontStyleText.setOnClickListener(v -> {
            // Rebuilds the bio adapter over bioItems with the same selection behaviour as in init
            // and attaches it again on each tap of the label.
            bioAdapter = new BioListAdapter(bioItems, this, new BioListAdapter.OnBioSelectedListener() {
                @Override
                public void onSelected(String selectedBio) {
                    binding.fontStyleText.getPaint().setShader(null);
                    int[] colors = {Color.parseColor("#6C4DD8"), Color.parseColor("#B722FA")};
                    float textWidth = binding.defaultStyleText.getPaint().measureText(binding.defaultStyleText.getText().toString());
                    Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
                    binding.defaultStyleText.getPaint().setShader(textShader);
                    binding.fontStyleText.setTextColor(Color.BLACK);
                    binding.defaultStyleText.invalidate();
                    binding.fontStyleText.invalidate();

                    binding.bioList.setVisibility(View.GONE);

                    binding.selectedTextPanel.setVisibility(View.VISIBLE);
                    binding.editText.setText(selectedBio);


                }
            });
            binding.bioList.setAdapter(bioAdapter);

            // Hide Keyboard
            if (v != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // The gradient moves to fontStyleText and the bio list returns in place of the edit
            // panel; the text in editText is left as it is.
            binding.emptyView.setVisibility(View.GONE);
            binding.defaultStyleText.getPaint().setShader(null);
            int[] colors = {Color.parseColor("#6C4DD8"), Color.parseColor("#B722FA")};
            float textWidth = binding.fontStyleText.getPaint().measureText(binding.fontStyleText.getText().toString());
            Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
            binding.fontStyleText.getPaint().setShader(textShader);
            binding.defaultStyleText.setTextColor(Color.BLACK);
            binding.fontStyleText.invalidate();
            binding.defaultStyleText.invalidate();

            binding.bioList.setVisibility(View.VISIBLE);
            binding.selectedTextPanel.setVisibility(View.GONE);


        });

        // Mirror of the handler above without touching the adapter: the gradient moves to
        // defaultStyleText, the edit panel is shown and the bio list is hidden.
        binding.defaultStyleText.setOnClickListener(v -> {

            // Hide Keyboard
            if (v != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            binding.emptyView.setVisibility(View.GONE);
            binding.fontStyleText.getPaint().setShader(null);
            int[] colors = {Color.parseColor("#6C4DD8"), Color.parseColor("#B722FA")};
            float textWidth = binding.defaultStyleText.getPaint().measureText(binding.defaultStyleText.getText().toString());
            Shader textShader = new LinearGradient(0, 0, textWidth, 0, colors, null, Shader.TileMode.CLAMP);
            binding.defaultStyleText.getPaint().setShader(textShader);
            binding.fontStyleText.setTextColor(Color.BLACK);
            binding.defaultStyleText.invalidate();
            binding.fontStyleText.invalidate();
            binding.bioList.setVisibility(View.GONE);
            binding.selectedTextPanel.setVisibility(View.VISIBLE);

        });

        binding.saveButton.setOnClickListener(view -> {


            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (inputField.getText().toString().trim().isEmpty()) {
                Toast.makeText(InstaBioActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                // contains compares the exact untrimmed text, so the same bio with different
                // surrounding spaces is saved as a separate entry; the whole list is then written
                // back as JSON under the key init reads.
                if (!favourites.contains(inputField.getText().toString())) {
                    favourites.add(inputField.getText().toString());
                    Toast.makeText(InstaBioActivity.this, "Your bio saved to favourite", Toast.LENGTH_SHORT).show();
                    String key = gson.toJson(favourites);
                    prefs.putString("pref_key_savedfont", key);
                } else {
                    Toast.makeText(InstaBioActivity.this, "bio already saved", Toast.LENGTH_SHORT).show();

                }

            }
            Log.e("SavedText", new Gson().toJson(favourites));

        });

        // This is the only handler that makes emojiContainer visible; the other tab handlers and
        // dialog close handlers hide it.
        binding.symbolTab.setOnClickListener(view -> {

            // Hide Keyboard
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            binding.emptyView.setVisibility(View.GONE);
            binding.fontIcon.setImageResource(R.drawable.ic_font_style_unselect);
            binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
            binding.symbolIcon.setImageResource(R.drawable.ic_symbol_selected);
            binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

            binding.fontLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.symbolLabel.setTextColor(getResources().getColor(R.color.selected_color));
            binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.emojiContainer.setVisibility(View.VISIBLE);
            binding.contentList.setVisibility(View.GONE);
        });

        binding.fontTab.setOnClickListener(view -> {

            // Hide Keyboard
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            binding.emptyView.setVisibility(View.GONE);
            binding.fontIcon.setImageResource(R.drawable.ic_font_style_selected);
            binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
            binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
            binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

            binding.fontLabel.setTextColor(getResources().getColor(R.color.selected_color));
            binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));

            binding.contentList.setVisibility(View.VISIBLE);
            binding.emojiContainer.setVisibility(View.GONE);
            binding.contentList.setAdapter(styleAdapter);
        });
        binding.keyboardTab.setOnClickListener(view -> {

            // The field takes focus before showSoftInput so the keyboard has a target;
            // SHOW_IMPLICIT makes a non-forced request.
            binding.editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) InstaBioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT);


            binding.emptyView.setVisibility(View.GONE);
            binding.fontIcon.setImageResource(R.drawable.ic_font_style_unselect);
            binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_selected);
            binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
            binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

            binding.fontLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.keyboardLabel.setTextColor(getResources().getColor(R.color.selected_color));
            binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.contentList.setVisibility(View.VISIBLE);
            binding.emojiContainer.setVisibility(View.GONE);
            binding.contentList.setAdapter(styleAdapter);
        });
        // Same effect as keyboardTab, plus a log call.
        binding.keyboardButton.setOnClickListener(view -> {

            AppLog.log("clicl", "clujasdfh");

            binding.editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) InstaBioActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT);


            binding.emptyView.setVisibility(View.GONE);
            binding.fontIcon.setImageResource(R.drawable.ic_font_style_unselect);
            binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_selected);
            binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
            binding.likeIcon.setImageResource(R.drawable.ic_like_unselected);

            binding.fontLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.keyboardLabel.setTextColor(getResources().getColor(R.color.selected_color));
            binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.likeLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.contentList.setVisibility(View.VISIBLE);
            binding.emojiContainer.setVisibility(View.GONE);
            binding.contentList.setAdapter(styleAdapter);
        });
        binding.likeTab.setOnClickListener(view -> {

            // Hide Keyboard
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            binding.fontIcon.setImageResource(R.drawable.ic_font_style_unselect);
            binding.keyboardIcon.setImageResource(R.drawable.ic_keyboard_unselected);
            binding.symbolIcon.setImageResource(R.drawable.ic_symbol_unselected);
            binding.likeIcon.setImageResource(R.drawable.ic_like_selected);

            binding.fontLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.keyboardLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.symbolLabel.setTextColor(getResources().getColor(R.color.unselected_color));
            binding.likeLabel.setTextColor(getResources().getColor(R.color.selected_color));

            binding.contentList.setVisibility(View.VISIBLE);
            binding.emojiContainer.setVisibility(View.GONE);
            // This is the only place emptyView becomes visible, and only when there are no
            // favourites; the other tab handlers hide it.
            binding.contentList.setAdapter(favouritesAdapter);
            if (favourites.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
            }
        });

        // Clearing passes through the watcher with empty text, which skips its work; the next
        // typed character then takes the single-character branch of applyTypedText.
        binding.clearButton.setOnClickListener(view -> inputField.setText(""));

        binding.shareButton.setOnClickListener(view -> {

            if (inputField.getText().toString().trim().isEmpty()) {
                Toast.makeText(InstaBioActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                String mimeType = "text/plain";
                String subject = "";
                // The shared text is the field text, a newline, then a store listing link built
                // from this app's package name; the subject is empty.
                String shareText = inputField.getText().toString() + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.share_using)));
            }
        });

        binding.copyButton.setOnClickListener(view -> {
            if (inputField.getText().toString().trim().isEmpty()) {
                Toast.makeText(InstaBioActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip's label and content are both the full field text.
                ClipData clip = ClipData.newPlainText(inputField.getText().toString(), inputField.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(InstaBioActivity.this, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Configures the banner and native ad views by passing key names as strings; this class keeps
     * no ad state for them.
     */
    public final void loadBannerAds() {
        binding.bannerAd.setupBanner(InstaBioActivity.this, "remote_insta_bio_activity_banner_type", "remote_banner_id", "remote_native_id");
        binding.nativeAd.setupBanner(InstaBioActivity.this, "remote_insta_bio_activity_native_type", "remote_banner_id", "remote_native_id");

    }

    /**
     * onAdClosed and onAdFailed both call openHome, which is how onBackPressed leaves the screen
     * when an ad is shown; onAdLoaded does nothing.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAdHelper(InstaBioActivity.this);
        interstitialAd.setup("remote_insta_bio_activity_inter_ad_on_off", "remote_inter_id");
        interstitialAd.setAdListener(new InterstitialAdHelper.AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                openHome();
            }

            @Override
            public void onAdFailed() {
                openHome();
            }

        });
    }

    /**
     * Starts HomeActivity and finishes this activity, removing it from the back stack.
     */
    public final void openHome() {
        Intent intent = new Intent(InstaBioActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Pager adapter whose page count and titles come from categoryNames; as an inner class it
     * reads the activity's fields directly.
     */
    public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

        public EmojiPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categoryNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames.get(position);
        }

        /**
         * Positions 0..7 follow the order of categoryNames. Any other position reuses the last
         * array loaded into emojiCodePoints.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                emojiCodePoints = getResources().getIntArray(R.array.emoji);
            } else if (position == 1) {
                emojiCodePoints = getResources().getIntArray(R.array.people);
            } else if (position == 2) {
                emojiCodePoints = getResources().getIntArray(R.array.animal);
            } else if (position == 3) {
                emojiCodePoints = getResources().getIntArray(R.array.food);
            } else if (position == 4) {
                emojiCodePoints = getResources().getIntArray(R.array.travel);
            } else if (position == 5) {
                emojiCodePoints = getResources().getIntArray(R.array.symbols);
            } else if (position == 6) {
                emojiCodePoints = getResources().getIntArray(R.array.characters);
            } else if (position == 7) {
                emojiCodePoints = getResources().getIntArray(R.array.emoji_object);
            }

            // Each fragment gets the emojiCodePoints array current at creation, its own position
            // and the full category list.
            return new EmojiFragment(emojiCodePoints, position, categoryNames);
        }

        public View getTabView(int position) {
            // Inflated with a null parent, so the layout's root layout params are not applied; the
            // tab that receives it lays it out.
            View tabLayout = LayoutInflater.from(InstaBioActivity.this).inflate(R.layout.wallpaper_category_items, null);
            TextView title = tabLayout.findViewById(R.id.tvThemeName);
            title.setText(categoryNames.get(position));

            return tabLayout;
        }

    }
}
