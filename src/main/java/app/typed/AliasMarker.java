package app.typed;

/**
 * Marks the objects MetadataResolver takes as alias nodes.
 */
public interface AliasMarker {
}
