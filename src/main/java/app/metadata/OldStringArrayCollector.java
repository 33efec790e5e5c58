package app.metadata;

/**
 * The collector for the old header annotation's arrays; stores them as StringArrayCollector does.
 */
public final class OldStringArrayCollector extends StringArrayCollector {
    public OldStringArrayCollector(MetadataVisitor visitor, int field) {
        super(visitor, field);
    }
}
