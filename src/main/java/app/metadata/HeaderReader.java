package app.metadata;

/**
 * What MetadataVisitor and its collectors read from a Kotlin class header.
 */
public final class HeaderReader {
    public HeaderKind headerKind;
    public int[] version;
    public String extraString;
    public int extraInt;
    public String packageName;
    // Filled by the collectors: 0 the data strings, 1 the string table, 2 the b strings.
    public String[] data;
    public String[] strings;
    public String[] bStrings;
}
