/*
 * Stateless singleton rule check: mode 1 is valid only together with dataType 1, and any other
 * mode passes for every dataType.
 */
package app.check;

import org.jetbrains.annotations.NotNull;

public final class ModeChecker {

    @NotNull
    public static final ModeChecker INSTANCE = new ModeChecker();

    private ModeChecker() {
    }

    //检查给定模式是否有效。
    public final boolean isValid(int mode, int dataType) {
        switch (mode) {
            case 1:
                return dataType == 1;
            default:
                return true;
        }
    }
}
