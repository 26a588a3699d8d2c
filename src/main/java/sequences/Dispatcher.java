/*
 * Abstract hook that hands an object to a Receiver; each subclass decides how.
 */
package sequences;

import callbacks.Receiver;

public abstract class Dispatcher {
    public abstract void dispatch(Object object, Receiver receiver);
}
