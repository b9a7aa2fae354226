/*
 * Single-method callback that receives one untyped result object, which may be null.
 */
package callbacks;

import org.jetbrains.annotations.Nullable;

public interface ResultCallback {
    void onResult(@Nullable Object obj);
}
