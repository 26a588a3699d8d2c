package app.collections;

import java.util.List;

import markers.CollectionMarker;

/**
 * マーカーインタフェースを付与したList型.
 */
public interface ItemList extends List, CollectionMarker {
}
