package filter;

import java.io.File;

/**
 * Accepts (for cleaning) a log file last modified more than maxAgeMillis ago.
 */
public class MaxAgeFilter implements FileFilter {

    private final long maxAgeMillis;

    public MaxAgeFilter(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean accept(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxAgeMillis;
    }
}
