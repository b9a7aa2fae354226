/*
 * Loads typefaces from app assets and keeps one instance per asset path in a static map shared
 * across the process, with access guarded by locking on the map. A failed load returns null and
 * stores nothing, so a later call with that path tries again.
 */
package base.widget.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(Context context, String path) {
        try {
            synchronized (typefaces) {
                if (!typefaces.containsKey(path)) {
                    Typeface typeface = Typeface.createFromAsset(
                            context.getAssets(),
                            path
                    );
                    typefaces.put(path, typeface);
                }
                return typefaces.get(path);
            }

        } catch (Exception e) {
            return null;
        }
    }
}
