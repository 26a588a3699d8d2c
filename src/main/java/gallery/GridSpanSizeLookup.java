/*
 * Gives each grid position a column span: items from the single-row section header adapters
 * stretch across several cells and everything else takes one cell. The header width is chosen by
 * the orientation flag and the tablet check.
 */
package gallery;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.util.DialogUtil;

/**
 * SpanSizeLookup for grid layout
 */
public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final boolean useFullWidth, isLandscape;
    public final Context context;
    public final ConcatenatedAdapter items;

    public GridSpanSizeLookup(ConcatenatedAdapter items, boolean isLandscape, boolean isCameraThumbnail, Context context) {
        this.items = items;
        // useFullWidth takes the isLandscape argument and the isLandscape field takes
        // isCameraThumbnail; getSpanSize reads only the fields.
        this.useFullWidth = isLandscape;
        this.isLandscape = isCameraThumbnail;
        this.context = context;
    }
    
    @Override
    public int getSpanSize(int position) {
        SubAdapterObserver observer = items.getObserverForPosition(position);
        if (!useFullWidth) {
            RecyclerView.Adapter<?> adapter = observer.adapter;
            if (adapter instanceof FolderHeaderAdapter || adapter instanceof SectionHeaderAdapter) {
                // For example, with isLandscape false a header spans 3 cells on a phone and 4 on a
                // tablet, and with it true, 4 and 6. To fill a whole row these need to equal the
                // layout's span count.
                return (!isLandscape ? (DialogUtil.isTablet(context) ? 4 : 3) : (DialogUtil.isTablet(context) ? 6 : 4));
            }
        }
        // When useFullWidth is true, headers also get a single cell.
        return 1;
    }
}
