/*
 * Inflates activity_insta_bio once with no parent and resolves all of its ids in the constructor,
 * so callers get ready-made view references and the root through getRoot.
 */
package com.yourname.pub.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.landerex.nameart.customAd.CustomBanner;
import com.yourname.pub.camera.R;

/**
 * View binding for activity_insta_bio, written by hand in the form a generator would give it: one field per id
 * that InstaBioActivity uses.
 */
public final class ActivityInstaBioBinding {

    private final View rootView;
    /**
     * Two ad slots typed as CustomBanner. As with every field here, the view behind the id must be
     * of the declared class, or the cast of findViewById's result throws ClassCastException in the
     * constructor.
     */
    public final CustomBanner bannerAd;
    public final CustomBanner nativeAd;
    public final EditText editText;
    /**
     * The binding gives neither list a layout manager or adapter; without both, a RecyclerView
     * shows no rows.
     */
    public final RecyclerView bioList;
    public final RecyclerView contentList;
    /**
     * The emoji pager and its TabLayout are separate views here; nothing in the binding links
     * them.
     */
    public final ViewPager emojiPager;
    public final TabLayout tabLayout;
    public final LinearLayout emojiContainer;
    public final TextView emptyView;
    public final LinearLayout selectedTextPanel;
    /**
     * Four tabs (font, keyboard, symbol and like) are each made of a LinearLayout container, an
     * ImageView icon and a TextView label, declared in groups of four in that same order.
     */
    public final ImageView fontIcon;
    public final ImageView keyboardIcon;
    public final ImageView symbolIcon;
    public final ImageView likeIcon;
    public final TextView fontLabel;
    public final TextView keyboardLabel;
    public final TextView symbolLabel;
    public final TextView likeLabel;
    public final TextView fontStyleText;
    public final TextView defaultStyleText;
    public final LinearLayout fontTab;
    public final LinearLayout keyboardTab;
    public final LinearLayout symbolTab;
    public final LinearLayout likeTab;
    /**
     * The seven action buttons are all typed as Button, so the layout must use Button or a
     * subclass of it for each one.
     */
    public final Button infoButton;
    public final Button previewButton;
    public final Button saveButton;
    public final Button clearButton;
    public final Button shareButton;
    public final Button copyButton;
    public final Button keyboardButton;

    /**
     * Runs on every inflate; an id absent from the layout leaves its field null and does not fail
     * here.
     */
    private ActivityInstaBioBinding(View root) {
        rootView = root;
        bannerAd = root.findViewById(R.id.bannerAd);
        nativeAd = root.findViewById(R.id.nativeAd);
        editText = root.findViewById(R.id.editText);
        bioList = root.findViewById(R.id.bioList);
        contentList = root.findViewById(R.id.contentList);
        emojiPager = root.findViewById(R.id.emojiPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        emojiContainer = root.findViewById(R.id.emojiContainer);
        emptyView = root.findViewById(R.id.emptyView);
        selectedTextPanel = root.findViewById(R.id.selectedTextPanel);
        fontIcon = root.findViewById(R.id.fontIcon);
        keyboardIcon = root.findViewById(R.id.keyboardIcon);
        symbolIcon = root.findViewById(R.id.symbolIcon);
        likeIcon = root.findViewById(R.id.likeIcon);
        fontLabel = root.findViewById(R.id.fontLabel);
        keyboardLabel = root.findViewById(R.id.keyboardLabel);
        symbolLabel = root.findViewById(R.id.symbolLabel);
        likeLabel = root.findViewById(R.id.likeLabel);
        fontStyleText = root.findViewById(R.id.fontStyleText);
        defaultStyleText = root.findViewById(R.id.defaultStyleText);
        fontTab = root.findViewById(R.id.fontTab);
        keyboardTab = root.findViewById(R.id.keyboardTab);
        symbolTab = root.findViewById(R.id.symbolTab);
        likeTab = root.findViewById(R.id.likeTab);
        infoButton = root.findViewById(R.id.infoButton);
        previewButton = root.findViewById(R.id.previewButton);
        saveButton = root.findViewById(R.id.saveButton);
        clearButton = root.findViewById(R.id.clearButton);
        shareButton = root.findViewById(R.id.shareButton);
        copyButton = root.findViewById(R.id.copyButton);
        keyboardButton = root.findViewById(R.id.keyboardButton);
    }

    public static ActivityInstaBioBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are dropped at inflation.
        return new ActivityInstaBioBinding(inflater.inflate(R.layout.activity_insta_bio, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
