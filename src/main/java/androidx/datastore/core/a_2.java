/*
 * A disposable handle whose dispose action is picked by tag a, with the untyped operands b and c
 * cast to fit that tag only when dispose runs.
 */
package androidx.datastore.core;

import coroutines.Disposable;
import coroutines.PendingTask;

import dispatch.HandlerDispatcher;

import functions.Extension;

public final class a_2 implements Disposable {
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int i3, Object obj, Object obj2) {
        this.a = i3;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final void dispose() {
        switch (this.a) {
            case 0:
                // Tag 0: b must be a String and c an Extension, both handed to
                // MulticastFileObserver.Companion.a.
                MulticastFileObserver.Companion.a((String) this.b, (Extension) this.c);
                return;
            default:
                HandlerDispatcher dispatcher = (HandlerDispatcher) this.b;
                PendingTask task = (PendingTask) this.c;
                // Any other tag: removeCallbacks matches by instance, so c must be the same task
                // object that was posted to this dispatcher's handler.
                dispatcher.handler.removeCallbacks(task);
                return;
        }
    }
}
