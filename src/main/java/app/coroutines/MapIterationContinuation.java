/*
 * Keeps the suspended state of EntryProcessor.process between resumptions: the entry, map, key
 * set, iterator and helper fields hold its working values, and label records the step to continue
 * from. On resume, invokeSuspend stores the incoming result, flags label and re-enters process
 * with this same continuation.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import entries.EntryKey;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapIterationContinuation extends ContinuationImpl {
    public EntryKey entry;
    public EntryProcessor helper;
    public Iterator iterator;
    public Set keys;
    public final EntryProcessor owner;
    public Object result;
    public int label;
    public Map map;

    public MapIterationContinuation(EntryProcessor owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so the owner's state machine can read the value that the
        // suspended call produced.
        this.result = result;
        // Sign bit marks this continuation as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return EntryProcessor.process(owner, null, this);
    }
}
