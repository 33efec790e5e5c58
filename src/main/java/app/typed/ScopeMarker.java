package app.typed;

/**
 * Marks the objects MetadataResolver takes as scope nodes.
 */
public interface ScopeMarker {
}
