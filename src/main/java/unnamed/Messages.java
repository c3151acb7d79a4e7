package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

////////////////////////////////////////////////////////////////////////////////
// Class: Messages
////////////////////////////////////////////////////////////////////////////////

public class Messages
{
    public  static final String  rcsid       = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/app/svgcompiler/LocalizedString.java#1 $";
    /**
     * Loaded on first use and then kept, so the bundle for the first locale serves every later
     * call.
     */
    private static ResourceBundle bundle     = null;
    private static final String   BUNDLE_NAME = "message";
    private static Locale         locale;
    private static MessageFormat  format;

    /**
     * Returns the locale for messages, creating it if necessary.
     */
    public static Locale getLocale()
    {
        // Captured once, so later changes to the default locale do not affect messages.
        if (locale == null) locale = Locale.getDefault();
        return locale;
    }

    /**
     * Gets a message that is associated with the given key,
     * from the message resource bundle.
     * 
     * @param key Key of the English message.
     * 
     * @return The message found in the locale-specific message bundle
     *   associated with key.
     */
    public static String getString(String key)
    {
        String value;

        try {
            // A missing bundle or key gives null instead of an exception, so callers must handle
            // null.
            if (bundle == null) bundle = ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
            value = bundle.getString(key);
        } catch (MissingResourceException e) {
            value = null;
        }

        return value;
    }

    /**
     * Gets a message that is associated with the given key,
     * from the message resource bundle, and fills in the message
     * with the values found in the Object array.
     * 
     * @param key Key of the message.
     * @param o   Objects used to complete the message.
     * 
     * @return A string formatted using the given objects
     *         from the message associated with key.
     */
    public static String getFormattedString(String key, Object[] o)
    {
        String value;

        // This lookup is outside the try, so here a missing bundle throws
        // MissingResourceException, unlike in getString.
        if (bundle == null) bundle = ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
        // A single MessageFormat is reused; each call replaces its pattern before formatting.
        if (format == null) format = new MessageFormat("");

        try {
            value = bundle.getString(key);

            format.applyPattern(value);
            // A malformed pattern throws IllegalArgumentException, which is not caught here.
            value = format.format(o);
        } catch (MissingResourceException e) {
            value = null;
        }
  
        return value;
    }
}
