package app.typed;

/**
 * Marks the objects MetadataResolver takes as element nodes.
 */
public interface ElementMarker {
}
