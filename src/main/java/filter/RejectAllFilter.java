/*
 * File filter whose accept returns false for every file, so it passes none.
 */
package filter;

import java.io.File;

public class RejectAllFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return false;
    }
}
