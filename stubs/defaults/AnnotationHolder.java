// Stand-in for the Kotlin compiler's Annotations.EMPTY holder.
package defaults;

import annotations.AnnotationSet;

public final class AnnotationHolder {
    public static final AnnotationSet annotations = new AnnotationSet();
}
