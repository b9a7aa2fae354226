package backup;

import java.io.File;

public interface SizeLimit {
    /**
     * Each implementation decides whether the file exceeds its bound using only the file it is
     * given.
     */
    boolean isOverLimit(File file);
}
