/*
 * Presents several RecyclerView adapters as one list by placing their items end to end. Each child
 * adapter is wrapped in a SubAdapterObserver, and the order of the wrappers is the display order.
 * Each observer relays its child's change events to this adapter, shifted by the child's start
 * offset. Positions are mapped to a child and a local position by summing item counts along the
 * list. View types are remapped so that types from different children never collide, and holder
 * callbacks are routed back to the owning child by position or by the remapped type.
 */
package gallery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConcatenatedAdapter extends RecyclerView.Adapter {
    /**
     * Ordered SubAdapterObserver wrappers, one per child. Every offset lookup walks this list from
     * the start.
     */
    public final ArrayList adapters;
    /**
     * Last combined view type handed out. Combined types start at 1 and are shared across all
     * children, so no two children ever get the same number.
     */
    public int viewTypeCount;

    public ConcatenatedAdapter() {
        ArrayList list = new ArrayList();
        adapters = list;
        viewTypeCount = 0;
    }

    /**
     * Inserts the child at list index index, which must lie between 0 and the current size, and
     * reports its items as inserted at its combined start. Example: a 1-item child added at index
     * 0 in front of a 5-item child gives start 0 and count 1, shifting the old items to positions
     * 1 to 5.
     */
    public final void addAdapter(int index, RecyclerView.Adapter adapter) {
        SubAdapterObserver observer = new SubAdapterObserver(this, adapter);
        adapters.add(index, observer);
        adapter.registerAdapterDataObserver((RecyclerView.AdapterDataObserver) observer);
        // The offset is looked up only after the add, because getOffsetOf only finds observers
        // already in the list.
        int start = this.getOffsetOf(observer);
        int count = adapter.getItemCount();
        notifyItemRangeInserted(start, count);
    }

    // 指定したオブザーバーの先頭位置を返す(見つからない場合は-1)
    public final int getOffsetOf(SubAdapterObserver observer) {
        // Sums the live item counts of the children before the given one. Example: with children
        // of 1 and 5 items, the second starts at 1.
        Iterator iterator = adapters.iterator();
        int offset = 0;

        while (iterator.hasNext()) {
            SubAdapterObserver current = (SubAdapterObserver) iterator.next();
            int next = current.adapter.getItemCount() + offset;
            if (current == observer) {
                return offset;
            }
            offset = next;
        }

        return -1;
    }

    // 位置を含むサブアダプタのオブザーバーを返し、サブアダプタ内の位置をoffsetに設定する
    public final SubAdapterObserver getObserverForPosition(int position) {
        // Walks the cumulative ranges and picks the first child whose end exceeds position. The
        // local position is left in observer.offset rather than returned, so callers must read it
        // right after this call. Example: with counts 1 and 5, position 3 gives the second child
        // with offset 2. Null is returned when position is at or beyond the total.
        Iterator iterator = adapters.iterator();
        int start = 0;

        while (iterator.hasNext()) {
            SubAdapterObserver observer = (SubAdapterObserver) iterator.next();
            int end = observer.adapter.getItemCount() + start;
            if (position < end) {
                observer.offset = position - start;
                return observer;
            }
            start = end;
        }

        return null;
    }

    public final void removeAdapter(RecyclerView.Adapter adapter) {
        ArrayList adapters = this.adapters;
        Iterator iterator = adapters.iterator();
        // Children are matched with equals, so if the same adapter was added twice only the first
        // wrapper is removed.
        int index = -1;
        int current = 0;

        while (iterator.hasNext()) {
            RecyclerView.Adapter candidate = ((SubAdapterObserver) iterator.next()).adapter;
            if (candidate.equals(adapter)) {
                index = current;
                break;
            }
            current++;
        }

        if (index != -1 && index >= 0 && index < adapters.size()) {
            SubAdapterObserver observer = (SubAdapterObserver) adapters.get(index);
            // Start and count are read before the removal, while the observer is still in the
            // list, so the removed range matches what the RecyclerView last saw.
            int start = getOffsetOf(observer);
            int count = observer.adapter.getItemCount();
            adapters.remove(index);
            observer.adapter.unregisterAdapterDataObserver((RecyclerView.AdapterDataObserver) observer);
            notifyItemRangeRemoved(start, count);
        }
    }

    public final int getItemCount() {
        Iterator iterator = adapters.iterator();
        int total = 0;

        while (iterator.hasNext()) {
            SubAdapterObserver observer = (SubAdapterObserver) iterator.next();
            total += observer.adapter.getItemCount();
        }

        return total;
    }

    /**
     * The combined position serves as the id, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    public final int getItemViewType(int position) {
        // 位置情報から, サブアダプタのオブザーバーを取得する
        SubAdapterObserver observer = this.getObserverForPosition(position);
        // オブザーバーから受け取ったポジションでビューのタイプを取得する
        int viewType = observer.adapter.getItemViewType(observer.offset);
        int viewId = viewType;
        // オブザーバーが持つViewTypeのマップに, 取得したビュータイプの値が存在する場合
        if (observer.viewTypes.containsValue(viewId)) {
            int key = viewId;
            // オブザーバーが持つViewTypeのマップ情報ループ
            Iterator data = observer.viewTypes.entrySet().iterator();
            while (data.hasNext()) {
                // 値取得
                Map.Entry e = (Map.Entry) data.next();
                // マップに存在する場合は、キー値を取得
                if ((Integer) e.getValue() == viewId) {
                    key = (Integer) e.getKey();
                    return key;
                }
            }
        }
        // A child's local type is looked up in that child's own map and reused if present;
        // otherwise the counter is bumped and the new pair is stored. Example: child A with local
        // type 0 gets 1, and child B with the same local type 0 gets 2. After that, A's type 0
        // keeps returning 1.
        int vType = ++viewTypeCount;
        // 見つからない場合は、キー値+1, ビュータイプをマップに追加する
        observer.viewTypes.put(vType, viewType);
        return this.viewTypeCount;
    }

    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Iterator iterator = adapters.iterator();

        while (iterator.hasNext()) {
            SubAdapterObserver observer = (SubAdapterObserver) iterator.next();
            observer.adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubAdapterObserver observer = getObserverForPosition(position);
        RecyclerView.Adapter adapter = observer.adapter;
        int offset = observer.offset;
        adapter.onBindViewHolder(holder, offset);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Translates the combined type back to the child's own type through the map filled by
        // getItemViewType. A type that no child's map holds yields null.
        Iterator iterator = adapters.iterator();

        while (iterator.hasNext()) {
            SubAdapterObserver o = (SubAdapterObserver) iterator.next();
            if (o.viewTypes.containsKey(viewType)) {
                return o.adapter.onCreateViewHolder(parent, (Integer) o.viewTypes.get(viewType));
            }
        }

        return null;
    }

    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Iterator iterator = adapters.iterator();

        while (iterator.hasNext()) {
            SubAdapterObserver observer = (SubAdapterObserver) iterator.next();
            observer.adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The owner is found by the view type it created the holder with, as a holder with no
        // position (-1) would map to the first adapter with items.
        SubAdapterObserver observer = this.getObserverForViewType(holder.getItemViewType());
        if (observer != null) {
            RecyclerView.Adapter adapter = observer.adapter;
            return adapter.onFailedToRecycleView(holder);
        } else {
            return super.onFailedToRecycleView(holder);
        }
    }

    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Routed by the holder's current absolute position. When no child covers that position,
        // nothing is forwarded.
        int position = holder.getAbsoluteAdapterPosition();
        SubAdapterObserver observer = this.getObserverForPosition(position);
        if (observer != null) {
            RecyclerView.Adapter adapter = observer.adapter;
            adapter.onViewAttachedToWindow(holder);
        }

    }

    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        SubAdapterObserver observer = this.getObserverForViewType(holder.getItemViewType());
        if (observer != null) {
            RecyclerView.Adapter adapter = observer.adapter;
            adapter.onViewDetachedFromWindow(holder);
        }

    }

    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        SubAdapterObserver observer = this.getObserverForViewType(holder.getItemViewType());
        if (observer != null) {
            RecyclerView.Adapter adapter = observer.adapter;
            adapter.onViewRecycled(holder);
        }

    }

    // 結合ビュータイプを発行したサブアダプタのオブザーバーを返す(見つからない場合はnull)
    private SubAdapterObserver getObserverForViewType(int viewType) {
        // Each combined type is stored in exactly one child's map, so at most one child can match.
        Iterator iterator = adapters.iterator();
        while (iterator.hasNext()) {
            SubAdapterObserver o = (SubAdapterObserver) iterator.next();
            if (o.viewTypes.containsKey(viewType)) {
                return o;
            }
        }
        return null;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payload variant of bind. It uses the same routing and passes the payload list through
        // unchanged.
        SubAdapterObserver observer = getObserverForPosition(position);
        RecyclerView.Adapter adapter = observer.adapter;
        int offset = observer.offset;
        adapter.onBindViewHolder(holder, offset, payloads);
    }
}
