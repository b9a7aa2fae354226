package filter;

import com.elvishew.xlog.printer.file.clean.CleanStrategy;

import java.io.File;

/**
 * Decides which log files are cleaned up: accept returns true for a file to delete. It is the
 * clean strategy the log file printer asks.
 */
public interface FileFilter extends CleanStrategy {

    boolean accept(File file);

    @Override
    default boolean shouldClean(File file) {
        return accept(file);
    }
}
