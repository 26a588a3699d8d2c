/*
 * Abstract callback with a single onRefresh hook for subclasses to implement.
 */
package com.weldevex.imagesync.eventlistener;

public abstract class OnOverScrollRefreshListener {
    public abstract void onRefresh();
}
