package errors;

/**
 * An exception that carries the context of the request it came from (the request URL).
 */
public interface ErrorContext {
    String getContext();
}
