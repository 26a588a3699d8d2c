/*
 * Wraps a producer function as an OkHttp task. The two-argument constructor sets kind 1, so
 * runOnce returns the producer's result as a long. The three-argument constructor sets kind 0, so
 * runOnce runs the producer and returns -1.
 */
package deferred;

import kotlin.jvm.functions.Function0;
import okhttp3.internal.concurrent.Task;

public final class DeferredLong extends Task {
    public final int kind;
    public final Function0 block;

    public DeferredLong(String str, Function0 producer) {
        // This form always passes true as the Task's second argument; the other form passes its
        // caller's flag.
        super(str, true);
        this.kind = 1;
        this.block = producer;
    }

    public DeferredLong(String str, boolean z, Function0 producer) {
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
            default:
                // Kind 1 needs the producer to return a Number; any other result fails the cast.
                return ((Number) this.block.invoke()).longValue();
        }
    }
}
