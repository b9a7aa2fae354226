/*
 * Singleton holder of seven audio file extensions, lowercase and without dots.
 */
package app.audio;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class AudioFormats {
	
	@NotNull
	public final static AudioFormats instance = new AudioFormats();
	@NotNull
	private final static ArrayList<String> formats = CollectionsKt.arrayListOf("m4r", "wav", "mp2", "flac", "mp3", "m4a", "aac");
	
	private AudioFormats() {
	}
	
	/**
	 * Returns the shared mutable list itself, so a caller's edits are seen by every later caller.
	 */
	@NotNull
	public final ArrayList<String> getFormats() {
		return formats;
	}
}
