/*
 * Size check that reports false for every file, so shouldBackup never returns true.
 */
package backup;

import java.io.File;

public class NeverOverLimit implements SizeLimit {
    @Override
    public boolean isOverLimit(File file) {
        return false;
    }
}
