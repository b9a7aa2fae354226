package backup;

import com.elvishew.xlog.printer.file.backup.BackupStrategy;

import java.io.File;

public interface SizeLimit extends BackupStrategy {
    /**
     * Each implementation decides whether the file exceeds its bound using only the file it is
     * given.
     */
    boolean isOverLimit(File file);

    /** xlog asks under its own name. */
    @Override
    default boolean shouldBackup(File file) {
        return isOverLimit(file);
    }
}
