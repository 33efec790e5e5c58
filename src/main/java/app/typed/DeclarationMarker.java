package app.typed;

/**
 * Marks the objects MetadataResolver takes as declaration nodes.
 */
public interface DeclarationMarker {
}
