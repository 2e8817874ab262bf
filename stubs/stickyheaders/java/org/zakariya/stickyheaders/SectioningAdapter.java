// Stand-in for the org.zakariya.stickyheaders library, which no package registry serves.
// It holds only the members the app calls: header, ghost-header and item rows per section,
// user view types, collapse, and a section index rebuilt on every change.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GHOST_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int section;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        int positionInSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class Section {
        int adapterPosition;
        int numberOfItems;
        int length;
        boolean hasHeader;
    }

    private ArrayList<Section> sections;
    private final Map<Integer, Boolean> collapsedSections = new HashMap<>();

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View ghostView = new View(parent.getContext());
        ghostView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(ghostView);
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public boolean isSectionCollapsed(int sectionIndex) {
        Boolean collapsed = collapsedSections.get(sectionIndex);
        return collapsed != null && collapsed;
    }

    public void setSectionIsCollapsed(int sectionIndex, boolean collapsed) {
        if (isSectionCollapsed(sectionIndex) == collapsed) {
            return;
        }
        Section section = sections().get(sectionIndex);
        int firstItem = section.adapterPosition + (section.hasHeader ? 2 : 0);
        collapsedSections.put(sectionIndex, collapsed);
        buildSectionIndex();
        if (collapsed) {
            notifyItemRangeRemoved(firstItem, section.numberOfItems);
        } else {
            notifyItemRangeInserted(firstItem, section.numberOfItems);
        }
    }

    public int getSectionForAdapterPosition(int adapterPosition) {
        ArrayList<Section> list = sections();
        for (int s = 0; s < list.size(); s++) {
            Section section = list.get(s);
            if (adapterPosition >= section.adapterPosition && adapterPosition < section.adapterPosition + section.length) {
                return s;
            }
        }
        return -1;
    }

    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        Section section = sections().get(sectionIndex);
        return adapterPosition - section.adapterPosition - (section.hasHeader ? 2 : 0);
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        Section section = sections().get(sectionIndex);
        if (!isSectionCollapsed(sectionIndex)) {
            notifyItemChanged(section.adapterPosition + (section.hasHeader ? 2 : 0) + itemIndex);
        }
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        if (sections == null) {
            notifyAllSectionsDataSetChanged();
        } else {
            buildSectionIndex();
            Section section = sections.get(sectionIndex);
            notifyItemRangeChanged(section.adapterPosition, section.length);
        }
    }

    public void notifyAllSectionsDataSetChanged() {
        collapsedSections.clear();
        buildSectionIndex();
        notifyDataSetChanged();
    }

    /**
     * The library builds its section index in getItemCount() only when it has none yet, so a
     * change there shows only after one of its notify methods; this stub builds a fresh index on
     * every count instead.
     */
    @Override
    public int getItemCount() {
        // rebuilt on every count, so a plain notifyDataSetChanged() also sees the new sections
        ArrayList<Section> list = buildSectionIndex();
        if (list.isEmpty()) {
            return 0;
        }
        Section last = list.get(list.size() - 1);
        return last.adapterPosition + last.length;
    }

    @Override
    public int getItemViewType(int position) {
        int s = getSectionForAdapterPosition(position);
        Section section = sections().get(s);
        int local = position - section.adapterPosition;
        if (section.hasHeader && local == 0) {
            return (getSectionHeaderUserType(s) & 0xFF) << 8 | TYPE_HEADER;
        }
        if (section.hasHeader && local == 1) {
            return TYPE_GHOST_HEADER;
        }
        int itemIndex = local - (section.hasHeader ? 2 : 0);
        return (getSectionItemUserType(s, itemIndex) & 0xFF) << 8 | TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int userType = (viewType >> 8) & 0xFF;
        switch (viewType & 0xFF) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, userType);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            default:
                return onCreateItemViewHolder(parent, userType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int s = getSectionForAdapterPosition(position);
        Section section = sections().get(s);
        holder.section = s;
        int viewType = getItemViewType(position);
        int userType = (viewType >> 8) & 0xFF;
        switch (viewType & 0xFF) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, s, userType);
                break;
            case TYPE_ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.positionInSection = position - section.adapterPosition - (section.hasHeader ? 2 : 0);
                onBindItemViewHolder(itemHolder, s, itemHolder.positionInSection, userType);
                break;
            default:
                break;
        }
    }

    private ArrayList<Section> sections() {
        return sections != null ? sections : buildSectionIndex();
    }

    private ArrayList<Section> buildSectionIndex() {
        ArrayList<Section> list = new ArrayList<>();
        int position = 0;
        for (int s = 0, n = getNumberOfSections(); s < n; s++) {
            Section section = new Section();
            section.adapterPosition = position;
            section.hasHeader = doesSectionHaveHeader(s);
            section.numberOfItems = getNumberOfItemsInSection(s);
            // Sections here never take a footer row, unlike the library, whose sections add one
            // more row when doesSectionHaveFooter() is true; so there is no footer view type here
            // either.
            section.length = (isSectionCollapsed(s) ? 0 : section.numberOfItems) + (section.hasHeader ? 2 : 0);
            position += section.length;
            list.add(section);
        }
        sections = list;
        return list;
    }
}
