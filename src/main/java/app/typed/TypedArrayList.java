/*
 * An ArrayList of TypeEntry that can be passed wherever a NodeListMarker is expected. contains,
 * indexOf, lastIndexOf and remove(Object) first check the argument's type. Anything that is not a
 * TypeEntry, null included, gets false or -1 without a search.
 */
package app.typed;

import types.TypeEntry;

import java.util.ArrayList;

public final class TypedArrayList extends ArrayList<TypeEntry> implements NodeListMarker {
    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof TypeEntry)) {
            return false;
        }
        return super.contains(element);
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof TypeEntry)) {
            return -1;
        }
        return super.indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof TypeEntry)) {
            return -1;
        }
        return super.lastIndexOf(element);
    }

    @Override
    public final boolean remove(Object element) {
        // Only removal by object is guarded; remove(int) is inherited unchanged.
        if (!(element instanceof TypeEntry)) {
            return false;
        }
        return super.remove(element);
    }
}
