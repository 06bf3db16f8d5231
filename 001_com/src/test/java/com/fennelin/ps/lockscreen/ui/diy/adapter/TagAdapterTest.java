/*
 * Checks how TagAdapter keeps at most three tags, with a custom entry filling the last slot
 * whenever there is room. The test also checks which RecyclerView notification each change sends.
 * An observer records every notification in order, and the shared selected set is compared after a
 * removal.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** At most three tags; while the list is not full its last entry is the custom one. */
@RunWith(RobolectricTestRunner.class)
public class TagAdapterTest {

    /**
     * Holds each observer call in order, so the final check shows which notify method each change
     * used.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void tagsFillTheSlotsBeforeTheCustomEntryAndItComesBackOnRemove() {
        Set<String> selected = new HashSet<>();
        // The selected set is kept in step with the tags by the adapter, as the check after the
        // first removal shows.
        TagAdapter adapter = new TagAdapter(RuntimeEnvironment.getApplication(), true, selected);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { events.add("changed"); }
            @Override public void onItemRangeInserted(int start, int count) { events.add("inserted " + start); }
            @Override public void onItemRangeRemoved(int start, int count) { events.add("removed " + start); }
        });
        // setItems and addCustomItem each report a full change, which are the first two "changed"
        // events.
        adapter.setItems(Arrays.asList("风景"));
        adapter.addCustomItem();

        // With one tag plus the custom entry, the new tag goes in at index 1 ahead of the custom
        // entry, reported as "inserted 1".
        adapter.addItem(new TagItem("萌宠"));
        assertEquals("萌宠", adapter.getItem(1).name);
        assertTrue(adapter.getItem(2).custom);

        // Full: the custom entry gives way to the third tag.
        adapter.addItem(new TagItem("明星"));
        // The count stays at three because the custom entry is replaced rather than pushed out;
        // this is reported as a full "changed".
        assertEquals(3, adapter.getItemCount());
        assertEquals("明星", adapter.getItem(2).name);

        // Removing a tag from a full list shifts the rest up and brings the custom entry back at
        // index 2, again as a full "changed".
        adapter.removeItem(new TagItem("风景"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("萌宠", adapter.getItem(0).name);
        assertTrue(adapter.getItem(2).custom);
        assertEquals(new HashSet<>(Arrays.asList("萌宠", "明星")), selected);

        // With room already free, this removal only drops row 0, reported as "removed 0", which
        // leaves one tag and the custom entry.
        adapter.removeItem(new TagItem("萌宠"));
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList("changed", "changed", "inserted 1", "changed", "changed", "removed 0"), events);
    }
}
