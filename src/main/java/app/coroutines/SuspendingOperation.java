package app.coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * A suspend function execute(arg) of one suspending step whose result it returns. It resumes
 * through a SuspendCallContinuation or a ResumableCallContinuation; both re-enter with a null arg.
 */
public abstract class SuspendingOperation {

    /**
     * The suspending step: returns its result, or COROUTINE_SUSPENDED and later resumes the
     * continuation with the result.
     */
    public abstract Object step(Object arg, Continuation continuation);

    public Object execute(Object arg, Continuation continuation) {
        int label = 0;
        Object result = null;
        Continuation frame;
        if (continuation instanceof SuspendCallContinuation
                && (((SuspendCallContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            SuspendCallContinuation resumed = (SuspendCallContinuation) continuation;
            label = resumed.label - Integer.MIN_VALUE;
            result = resumed.result;
            resumed.label = 1;
            frame = resumed;
        } else if (continuation instanceof ResumableCallContinuation
                && (((ResumableCallContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            ResumableCallContinuation resumed = (ResumableCallContinuation) continuation;
            label = resumed.label - Integer.MIN_VALUE;
            result = resumed.result;
            resumed.label = 1;
            frame = resumed;
        } else {
            SuspendCallContinuation created = new SuspendCallContinuation(this, continuation);
            created.label = 1;
            frame = created;
        }
        switch (label) {
            case 0:
                // Returns COROUTINE_SUSPENDED as is, or the result the step gave at once.
                return step(arg, frame);
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
