package app.collections;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * マーカーインタフェースを付与したList型.
 */
public interface ItemList extends List, KMappedMarker {
}
