// Stand-in for the org.zakariya.stickyheaders library, which no package registry serves.
// A vertical list of the SectioningAdapter's rows. Headers are not pinned: each header is
// reported in its natural position while it is laid out, and as NONE once it leaves the screen.
package org.zakariya.stickyheaders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports header changes only between NONE and NATURAL, never STICKY or TRAILING, unlike the
 * library, which moves a header to STICKY and TRAILING as it pins it. The rows on screen are
 * checked after each completed layout and each vertical scroll, and only while a SectioningAdapter
 * is attached.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public enum HeaderPosition {
        NONE,
        NATURAL,
        STICKY,
        TRAILING
    }

    public interface HeaderPositionChangedCallback {
        void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
    }

    private HeaderPositionChangedCallback headerPositionChangedCallback;
    private SectioningAdapter adapter;
    private final Map<Integer, View> headersBySection = new HashMap<>();

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use its context
        super(null, RecyclerView.VERTICAL, false);
    }

    public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback headerPositionChangedCallback) {
        this.headerPositionChangedCallback = headerPositionChangedCallback;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof SectioningAdapter ? (SectioningAdapter) newAdapter : null;
        headersBySection.clear();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        reportHeaderPositions();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        reportHeaderPositions();
        return scrolled;
    }

    private void reportHeaderPositions() {
        if (adapter == null) {
            return;
        }
        Map<Integer, View> shown = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                    && (adapter.getItemViewType(position) & 0xFF) == SectioningAdapter.TYPE_HEADER) {
                shown.put(adapter.getSectionForAdapterPosition(position), child);
            }
        }
        for (Map.Entry<Integer, View> entry : headersBySection.entrySet()) {
            if (!shown.containsKey(entry.getKey())) {
                notifyHeaderPosition(entry.getKey(), entry.getValue(), HeaderPosition.NATURAL, HeaderPosition.NONE);
            }
        }
        for (Map.Entry<Integer, View> entry : shown.entrySet()) {
            if (headersBySection.get(entry.getKey()) != entry.getValue()) {
                notifyHeaderPosition(entry.getKey(), entry.getValue(), HeaderPosition.NONE, HeaderPosition.NATURAL);
            }
        }
        headersBySection.clear();
        headersBySection.putAll(shown);
    }

    private void notifyHeaderPosition(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition) {
        if (headerPositionChangedCallback != null) {
            headerPositionChangedCallback.onHeaderPositionChanged(sectionIndex, header, oldPosition, newPosition);
        }
    }
}
