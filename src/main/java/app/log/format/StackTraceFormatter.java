/*
 * Renders a stack trace for the xLog library as tree-style text, putting one frame per line, each
 * prefixed by a tab and a branch glyph.
 */
package app.log.format;

import com.elvishew.xlog.internal.SystemCompat;

/**
 * 堆栈格式化程序
 */
public class StackTraceFormatter implements com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter {
    @Override
    public String format(StackTraceElement[] stackTrace) {
        StringBuilder res = new StringBuilder(256);
        // Null or empty input gives null, not an empty string.
        if (stackTrace==null || stackTrace.length==0) {
            return null;
        }
        // A single frame uses the plain ─ glyph.
        if (stackTrace.length == 1) {
            res.append("\t─ ");
            res.append(stackTrace[0].toString());
        } else {
            for (int i=0, N=stackTrace.length; i<N; i++) {
                // Every frame except the last gets ├ and a line separator, and the last gets └
                // with no trailing separator. So three frames give exactly three lines.
                if (i != N-1) {
                    res.append("\t├ ");
                    res.append(stackTrace[i].toString());
                    res.append(SystemCompat.lineSeparator);
                } else {
                    res.append("\t└ ");
                    res.append(stackTrace[i].toString());
                }
            }
        }
        return res.toString();

    }
}
