/*
 * Hands every caller the same static mutable Path, so contents left by one caller persist for the
 * next.
 */
package app.graphics;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class PathHolder {
	@NotNull
	private final static Path path = new Path();
	
	@NotNull
	public final static Path getPath() {
		return path;
	}
}
