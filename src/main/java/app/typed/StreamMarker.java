package app.typed;

/**
 * Marks the objects MetadataResolver takes as stream nodes.
 */
public interface StreamMarker {
}
