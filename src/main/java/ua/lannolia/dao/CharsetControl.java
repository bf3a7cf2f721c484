/*
 * Supplies a ResourceBundle.Control that finds a bundle's .properties file through the class
 * loader and decodes it as UTF-8. RUS is the single shared instance handed to
 * ResourceBundle.getBundle, as DeviceJson does for the "status" bundle.
 */
package ua.lannolia.dao;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads properties bundles as UTF-8, so Cyrillic text in them needs no escapes.
 */
public class CharsetControl extends ResourceBundle.Control {
    public static final CharsetControl RUS = new CharsetControl();

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IOException {
        // The name comes from the base name and locale, so "status" with a Russian locale gives
        // "status_ru.properties" and the root locale gives "status.properties"; the format
        // argument is not consulted.
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        try (InputStream stream = loader.getResourceAsStream(resourceName)) {
            // Returning null tells ResourceBundle this candidate does not exist, so it moves on to
            // the next locale in the chain instead of failing.
            if (stream == null) {
                return null;
            }
            return new PropertyResourceBundle(new InputStreamReader(stream, StandardCharsets.UTF_8));
        }
    }
}
