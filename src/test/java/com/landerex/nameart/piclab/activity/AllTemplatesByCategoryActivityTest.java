/*
 * Runs the template flow against a local ContentServer that is started once for the class: the
 * themes list on CreateArtHomeActivity, the category screen built from the intent, a template's
 * download with its progress row, and the opening of AddTextActivity. Other tests build the
 * category screen directly from JSON and call its mark and update methods to check which rows
 * change.
 */
package com.landerex.nameart.piclab.activity;

import static com.landerex.nameart.piclab.activity.MaterialActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.nameart.piclab.MyApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.main.core.ui.adapter.TemplateAdapter.TemplateViewHolder;
import app.main.core.ui.model.Template;
import contentserver.ContentServer;

/** Template categories from the server, a category's grid, a template's download, then AddTextActivity. */
@RunWith(RobolectricTestRunner.class)
public class AllTemplatesByCategoryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flag is static and outlives a test, so it is reset here before every one.
        MyApplication.isDownloading = false;
    }

    private static AllTemplatesByCategoryActivity open(String name, ArrayList<Template> templates) {
        // The screen's name and template list travel together in a Bundle under the extra
        // "BUNDLE".
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_NAME", name);
        bundle.putSerializable("CATEGORY_ALL_TEMPLATE", templates);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTemplatesByCategoryActivity.class);
        return Robolectric.buildActivity(AllTemplatesByCategoryActivity.class, intent.putExtra("BUNDLE", bundle))
                .setup().get();
    }

    private static ArrayList<Template> templates(String json) {
        // A TypeToken keeps the element type that a plain ArrayList class would lose to erasure,
        // so Gson builds Template objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Template>>() { }.getType());
    }

    private static TemplateViewHolder row(AllTemplatesByCategoryActivity activity, int position) {
        // Returns null for a position that has no bound holder.
        return (TemplateViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void categoryOpensGridAndTemplateDownloadsThenOpensAddText() throws Exception {
        CreateArtHomeActivity home = Robolectric.buildActivity(CreateArtHomeActivity.class).setup().get();
        ListView list = (ListView) home.getThemesFragment().getView();
        // The list fills later, so the test waits until it holds two categories, with Floral
        // first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Floral", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AllTemplatesByCategoryActivity.class.getName(), intent.getComponent().getClassName());

        // The intent that the click started is replayed to build the category screen.
        AllTemplatesByCategoryActivity activity = Robolectric.buildActivity(AllTemplatesByCategoryActivity.class, intent)
                .setup().get();
        assertEquals("Floral", activity.toolbar.getTitle());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        Template rose = activity.allTemplates.get(0);
        TemplateViewHolder holder = row(activity, 0);
        holder.itemView.performClick();
        // The first tap starts the download: the row shows its progress and the application-wide
        // flag is set.
        assertEquals(View.VISIBLE, holder.progressLayout.getVisibility());
        assertTrue(MyApplication.isDownloading);

        waitFor(rose::isDownloaded);
        // Once downloaded, the row reads "100 %" and hides both the progress and the download
        // icon. The file is on disk, so a second tap opens AddTextActivity instead of downloading.
        assertEquals("100 %", holder.progressText.getText().toString());
        assertEquals(View.GONE, holder.progressLayout.getVisibility());
        assertEquals(View.GONE, holder.downloadView.getVisibility());
        assertTrue(rose.getFile(activity).isFile());
        holder.itemView.performClick();
        assertEquals(AddTextActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadMakesTemplateAvailableAgain() throws Exception {
        AllTemplatesByCategoryActivity activity = open("Gone",
                templates("[{\"name\":\"Missing\",\"url\":\"" + ContentServer.BASE_URL + "templates/Missing.png\"}]"));
        Template missing = activity.allTemplates.get(0);
        row(activity, 0).itemView.performClick();
        assertTrue(missing.isDownloading());
        waitFor(() -> !missing.isDownloading());
        // A failed download clears both the template's flag and the application's flag, shows the
        // download icon again, leaves no file behind and shows the toast.
        assertFalse(missing.isDownloaded());
        assertFalse(MyApplication.isDownloading);
        assertEquals(View.VISIBLE, row(activity, 0).downloadView.getVisibility());
        assertFalse(missing.getFile(activity).exists());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
    }

    /** The mark and update methods change every template of that name, ignoring case, and no other. */
    @Test
    public void downloadStatesFollowTheTemplateNameIgnoringCase() {
        AllTemplatesByCategoryActivity activity = open("Mixed",
                templates("[{\"name\":\"Floral\"},{\"name\":\"Ocean\"},{\"name\":\"floral\"}]"));
        Template first = activity.allTemplates.get(0);
        Template other = activity.allTemplates.get(1);
        Template third = activity.allTemplates.get(2);

        activity.markTemplateDownloading("FLORAL");
        assertTrue(first.isDownloading() && third.isDownloading() && MyApplication.isDownloading);
        assertFalse(other.isDownloading());
        assertEquals(View.VISIBLE, row(activity, 2).progressLayout.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).downloadView.getVisibility());

        // The value 45 reaches both matching rows: each bar is at 45 and each text reads "45 %".
        activity.updateDownloadProgress("floral", 45);
        assertEquals(45, row(activity, 0).progressBar.getProgress());
        assertEquals("45 %", row(activity, 2).progressText.getText().toString());

        // Marking a template available undoes downloading: the flags go off, the download icon
        // comes back and the progress is hidden.
        activity.markTemplateAvailable("Floral");
        assertFalse(first.isDownloading() || third.isDownloading() || MyApplication.isDownloading);
        assertEquals(View.VISIBLE, row(activity, 0).downloadView.getVisibility());
        assertEquals(View.GONE, row(activity, 0).progressLayout.getVisibility());

        // Marking a template in use sets both matches as downloaded and hides their download icon,
        // while the global flag stays off.
        activity.markTemplateInUse("fLoRaL");
        assertTrue(first.isDownloaded() && third.isDownloaded());
        assertFalse(other.isDownloaded() || MyApplication.isDownloading);
        assertEquals(View.GONE, row(activity, 2).downloadView.getVisibility());
    }
}
