/*
 * Complete backup policy. isOverLimit is true only when file length exceeds limitBytes.
 * BackupNamer names the backups, and getLimit returns limitCount, which xlog receives as its
 * maximum backup index.
 */
package backup;

import java.io.File;

public class SizeBasedBackupPolicy extends BackupNamer {
    private long limitBytes;
    private int limitCount;
    public SizeBasedBackupPolicy(long limitBytes, int limitCount) {
        this.limitBytes = limitBytes;
        this.limitCount = limitCount;
    }
    @Override
    public int getLimit() {
        return limitCount;
    }
    @Override
    public boolean isOverLimit(File file) {
        return file.length() > limitBytes;
    }
}
