package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;

// Suspend lambda body that only rethrows a failed result and otherwise returns it unchanged.
public final class SuspendWrapper extends ContinuationImpl {
    /**
     * Rethrows when the resumed result carries a failure, so a failed step propagates to the
     * completion instead of being returned as a value.
     */
    @Override public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    public SuspendWrapper(Continuation completion) {
        super(completion);
    }
}
