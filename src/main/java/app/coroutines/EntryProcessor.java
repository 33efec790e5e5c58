package app.coroutines;

import entries.EntryKey;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Walks a map's keys in iteration order and runs the suspending processEntry once per entry.
 */
public abstract class EntryProcessor {

    /**
     * The suspending step for one entry: returns COROUTINE_SUSPENDED when it suspends and later
     * resumes the continuation.
     */
    public abstract Object processEntry(EntryKey key, Object value, Continuation continuation);

    /**
     * The suspend function process(map): arg is the map on the first call and null when resumed
     * through MapIterationContinuation. Returns Unit once every entry is processed.
     */
    public static Object process(EntryProcessor owner, Object arg, Continuation continuation) {
        MapIterationContinuation frame;
        if (continuation instanceof MapIterationContinuation
                && (((MapIterationContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (MapIterationContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new MapIterationContinuation(owner, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Map map;
        Set keys;
        Iterator iterator;
        EntryProcessor helper;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                map = (Map) arg;
                keys = map.keySet();
                iterator = keys.iterator();
                helper = owner;
                break;
            case 1:
                map = frame.map;
                keys = frame.keys;
                iterator = frame.iterator;
                helper = frame.helper;
                ResultKt.throwOnFailure(frame.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (iterator.hasNext()) {
            EntryKey key = (EntryKey) iterator.next();
            frame.map = map;
            frame.keys = keys;
            frame.iterator = iterator;
            frame.entry = key;
            frame.helper = helper;
            frame.label = 1;
            if (helper.processEntry(key, map.get(key), frame) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
