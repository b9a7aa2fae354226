package host;

/**
 * Base type of the permission request hosts (the fragment that asks for permissions on behalf of
 * an activity); the host interfaces add their members on top.
 */
public interface BaseHost {
}
