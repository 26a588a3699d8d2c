package state;

/**
 * A clear of the camera images fragment that MainActivity could not do while its state was saved;
 * held in MainActivity.pendingRestore until onResume does it.
 */
public final class Callbacks {
}
