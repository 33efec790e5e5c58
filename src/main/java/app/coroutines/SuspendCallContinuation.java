/*
 * Continuation for SuspendingOperation.execute that records the resumed result and label. It then
 * calls execute again, passing this object, so the owner can pick up where it suspended.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingOperation owner;

    public SuspendCallContinuation(SuspendingOperation owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this continuation as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
