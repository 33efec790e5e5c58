package app.metadata;

/**
 * Stores the collected strings in the visitor's HeaderReader: field 0 the data strings, 1 the
 * string table, 2 the b strings.
 */
public class StringArrayCollector extends StringListCollector {
    public final MetadataVisitor visitor;
    public final int field;

    public StringArrayCollector(MetadataVisitor visitor, int field) {
        this.visitor = visitor;
        this.field = field;
    }

    @Override
    public final void onStringsCollected(String[] values) {
        HeaderReader target = this.visitor.target;
        switch (this.field) {
            case 0:
                target.data = values;
                break;
            case 1:
                target.strings = values;
                break;
            default:
                target.bStrings = values;
                break;
        }
    }
}
