package app.typed;

import typemodel.ArgumentListMark;

/**
 * Marks lists of type nodes; such a list is the type system's argument list (see TypedArrayList).
 */
public interface NodeListMarker extends ArgumentListMark {
}
