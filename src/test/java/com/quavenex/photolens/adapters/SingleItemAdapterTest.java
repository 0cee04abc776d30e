package com.quavenex.photolens.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleItemAdapterTest {

    /** A caller's adapter, as the app's callers extend it. */
    static class TitleAdapter extends SingleItemAdapter<String> {
        TitleAdapter() {
            super(true);
        }

        @Override
        public boolean isValid() {
            return getItem() != null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    @Test
    public void setItemRebindsAndReturnsTheAdapterAndSaveStateReachesTheStateSaver() {
        TitleAdapter adapter = new TitleAdapter();
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertSame(adapter, adapter.setItem("photo"));
        assertEquals("photo", adapter.getItem());
        assertEquals(1, changes[0]);

        Bundle[] saved = {null};
        adapter.setStateSaver(outState -> saved[0] = outState);
        Bundle state = new Bundle();
        adapter.saveState(state);
        assertSame(state, saved[0]);
    }
}
