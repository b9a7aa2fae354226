/*
 * Size check alone: a file is over the limit only when its length is strictly greater than
 * maxBytes, so equal length does not count.
 */
package backup;

import java.io.File;

@Deprecated
public class LegacySizeLimit implements SizeLimit {
    private long maxBytes;
    public LegacySizeLimit(long maxBytes) {
        this.maxBytes = maxBytes;
    }
    @Override
    public boolean isOverLimit(File file) {
        return file.length() > maxBytes;
    }
}
