package backup;

public interface BackupPolicy extends SizeLimit {
    /**
     * As an interface field it is implicitly public static final, so callers get it inlined at
     * compile time.
     */
    int DEFAULT_LIMIT = 0;
    int getLimit();
    String makeBackupName(String fileName, int i);
}
