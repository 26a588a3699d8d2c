package app.coroutine;

import coroutineapi.Continuation2;
import coroutineapi.CoroutineContext;
import coroutinebase.ContinuationBase;
import app.util.PermissionUtil;

// Suspend lambda body bound to a coroutine context; it only rethrows a failed result and otherwise returns it.
public final class SuspendWithReceiver extends ContinuationBase {
    /**
     * A failed result is rethrown here; any other result is handed back unchanged as the lambda's
     * value.
     */
    @Override public final Object invokeSuspend(Object result) {
        PermissionUtil.throwOnFailure(result);
        return result;
    }

    public SuspendWithReceiver(Continuation2 completion, CoroutineContext context) {
        super(completion, context);
    }
}
