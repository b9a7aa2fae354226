/*
 * Supplies the base URL and header map that AppConfig returns once installed.
 */
package config;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public interface ConfigProvider {
    String getBaseUrl();

    HashMap<String, String> getHeaders() throws UnsupportedEncodingException;
}
