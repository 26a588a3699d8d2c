/*
 * MediaListAdapter subclass that stores its parent DeviceImagesFragment and fills the inherited
 * items and context fields from its arguments, with a new Callbacks instance as the loader.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import callback.Callbacks;
import gallery.MediaListAdapter;

import java.util.List;

public final class TransferTabSection
        extends MediaListAdapter {

    public final DeviceImagesFragment parent;
    public TransferTabSection(DeviceImagesFragment parent, List items, FragmentActivity context) {

        this.parent = parent;
        this.loader = new Callbacks();
        this.items = items;
        this.context = context;
    }

}
