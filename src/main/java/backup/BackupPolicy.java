/*
 * Combines SizeLimit's size check with a count limit and a naming rule. Default methods adapt both
 * to xlog's BackupStrategy2 by forwarding to getLimit and makeBackupName.
 */
package backup;

import com.elvishew.xlog.printer.file.backup.BackupStrategy2;

public interface BackupPolicy extends SizeLimit, BackupStrategy2 {
    int DEFAULT_LIMIT = 0;
    int getLimit();
    String makeBackupName(String fileName, int i);

    /** xlog's names for getLimit and makeBackupName. */
    @Override
    default int getMaxBackupIndex() {
        return getLimit();
    }

    @Override
    default String getBackupFileName(String fileName, int backupIndex) {
        return makeBackupName(fileName, backupIndex);
    }
}
