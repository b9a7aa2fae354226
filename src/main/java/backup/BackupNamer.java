/*
 * Names backups as base plus ".bak." plus index, so "app.log" with 2 gives "app.log.bak.2".
 * Subclasses supply the limits.
 */
package backup;

public abstract class BackupNamer implements BackupPolicy {
    @Override
    public String makeBackupName(String base, int index) {
        return base + ".bak." + index;
    }
}
