package app.typed;

/**
 * Marks the objects MetadataResolver takes as class symbols.
 */
public interface ClassSymbolMarker {
}
