package app.typed;

/**
 * Marks the objects MetadataResolver takes as class references.
 */
public interface ClassReferenceMarker {
}
