/*
 * Resumption frame for SuspendingOperation.execute. It holds the owner, the last result and a step
 * label. On resume it re-enters execute with itself as the continuation, so execution continues
 * from the recorded label.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCallContinuation extends ContinuationImpl {
    public Object result;
    public final SuspendingOperation owner;
    public int label;

    public ResumableCallContinuation(SuspendingOperation owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this continuation as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
