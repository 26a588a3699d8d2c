package androidx.room;

import functions.Producer;

/**
 * A no-argument Producer that calls one of three static InvalidationTracker helpers on the stored
 * tracker, picked by the tag: 0 maps to c, 1 to a, and any other value to b.
 */
public final class e implements Producer {
    public final int a;
    public final InvalidationTracker b;

    public e(InvalidationTracker invalidationTracker, int i3) {
        this.a = i3;
        this.b = invalidationTracker;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return InvalidationTracker.c(this.b);
            case 1:
                return InvalidationTracker.a(this.b);
            default:
                return InvalidationTracker.b(this.b);
        }
    }
}
