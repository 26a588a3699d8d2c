package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;

// Suspend lambda body bound to a coroutine context; it only rethrows a failed result and otherwise returns it.
public final class SuspendWithReceiver extends ContinuationImpl {
    /**
     * A failed result is rethrown here; any other result is handed back unchanged as the lambda's
     * value.
     */
    @Override public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    public SuspendWithReceiver(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
