package app.typed;

/**
 * Marks the objects MetadataResolver takes as type references.
 */
public interface TypeRefMarker {
}
