package deferred;

import functions.Producer;

/**
 * Runs a block once; kind 0 discards the block's result and yields -1, other kinds return the
 * result as a long.
 */
public final class DeferredLong extends DeferredValue {
    public final int kind;
    public final Producer block;

    /**
     * This constructor always passes true to the superclass and selects the value-returning kind.
     */
    public DeferredLong(String str, Producer producer) {
        super(str, true);
        this.kind = 1;
        this.block = producer;
    }

    public DeferredLong(String str, boolean z, Producer producer) {
        super(str, z);
        this.kind = 0;
        this.block = producer;
    }

    @Override
    public final long runOnce() {
        switch (this.kind) {
            case 0:
                this.block.invoke();
                return -1L;
            // The block must return a Number, otherwise the cast fails.
            default:
                return ((Number) this.block.invoke()).longValue();
        }
    }
}
