/*
 * Wraps one child adapter of a ConcatenatedAdapter and relays the child's change events to it.
 * Positions are shifted by the child's start offset, found through getOffsetOf. It also holds the
 * child's map from combined to local view types and a scratch local position.
 */
package gallery;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public final class SubAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter adapter;

    /**
     * Local position written by ConcatenatedAdapter.getObserverForPosition and read right after.
     * It is valid only until the next lookup.
     */
    public int offset;

    public final ConcatenatedAdapter parent;

    /**
     * Keys are combined view types; values are the child's own types.
     */
    public final HashMap viewTypes;

    public SubAdapterObserver(ConcatenatedAdapter parent, RecyclerView.Adapter adapter) {
        super();
        int initialOffset = 0;
        this.parent = parent;
        this.adapter = adapter;
        this.offset = initialOffset;
        HashMap typeMap = new HashMap();
        viewTypes = typeMap;
    }

    public final void onChanged() {
        // A full change in one child is reported as a full change of the combined list.
        parent.notifyDataSetChanged();
    }

    public final void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        ConcatenatedAdapter owner = parent;
        // Example: a child starting at combined position 1 that changes its items 2 to 3 is
        // reported as changed at 3 to 4.
        int start = owner.getOffsetOf(this) + positionStart;
        owner.notifyItemRangeChanged(start, itemCount);
    }

    public final void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        ConcatenatedAdapter owner = parent;
        int start = owner.getOffsetOf(this) + positionStart;
        owner.notifyItemRangeInserted(start, itemCount);
    }

    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        ConcatenatedAdapter owner = parent;
        int start = owner.getOffsetOf(this) + positionStart;
        owner.notifyItemRangeRemoved(start, itemCount);
    }
}
