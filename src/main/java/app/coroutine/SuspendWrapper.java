package app.coroutine;

import coroutineapi.Continuation2;
import coroutinebase.SuspendContinuation;
import app.util.PermissionUtil;

// Suspend lambda body that only rethrows a failed result and otherwise returns it unchanged.
public final class SuspendWrapper extends SuspendContinuation {
    /**
     * Rethrows when the resumed result carries a failure, so a failed step propagates to the
     * completion instead of being returned as a value.
     */
    @Override public final Object invokeSuspend(Object result) {
        PermissionUtil.throwOnFailure(result);
        return result;
    }

    public SuspendWrapper(Continuation2 completion) {
        super(completion);
    }
}
