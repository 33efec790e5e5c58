package app.typed;

/**
 * Marks the objects MetadataResolver takes as entry nodes.
 */
public interface EntryMarker {
}
