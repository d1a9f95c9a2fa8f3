package app.material.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** J10: a tapped image says where its type is used; an unknown type says nothing. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String tap(String type) {
        ShadowToast.reset();
        BackgroundAdapter adapter = new BackgroundAdapter(context, Collections.singletonList(""), type);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachTypeNamesItsMaterial() {
        assertEquals("You can use this backgrounds in editor section", tap("bg"));
        assertEquals("You can use this stickers in editor section", tap("STICKERS"));
        assertEquals("You can use this frames in editor section", tap("frame"));
        assertEquals("You can use this patterns in editor section", tap("pattern"));
        assertEquals(null, tap("other"));
    }
}
