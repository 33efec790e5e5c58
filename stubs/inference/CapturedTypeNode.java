// Stand-in for the Kotlin compiler's NewCapturedType: a captured argument, its status and lower type.
package inference;

import java.util.List;

import typemodel.CaptureMode;
import typemodel.CapturedTypeMark;
import types.BasicType;

public final class CapturedTypeNode extends BasicType implements CapturedTypeMark {
    public final CaptureMode mode;
    public final BasicType lowerType;

    public CapturedTypeNode(CapturedArgument constructor, CaptureMode mode, BasicType lowerType, boolean nullable) {
        super(constructor, List.of(), nullable);
        this.mode = mode;
        this.lowerType = lowerType;
    }
}
