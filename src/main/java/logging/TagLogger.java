/*
 * Holds a tag, a bracketed prefix joined from the given parts and the lowest level Log.isLoggable
 * enables for the tag, all fixed in the constructor.
 */
package logging;

import android.util.Log;

public final class TagLogger {
    public final String prefix;
    public final String tag;
    public final int level;

    public TagLogger(String tag, String... prefixParts) {
        int length = prefixParts.length;
        if (length == 0) {
            this.prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < length; i++) {
                String part = prefixParts[i];
                // A comma goes in only once something follows the opening bracket. For example,
                // ("a","b") gives "[a,b] ", while ("","b") gives "[b] ".
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(part);
            }
            sb.append("] ");
            this.prefix = sb.toString();
        }
        this.tag = tag;
        // Longer tags throw before any isLoggable call.
        if (tag.length() > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        }
        // Lowest loggable level, or 8 when none is enabled
        int level = Log.VERBOSE;
        // If only INFO and above are loggable, the loop stops at 4.
        while (true) {
            if (level > Log.ASSERT) {
                break;
            } else if (Log.isLoggable(tag, level)) {
                break;
            } else {
                level++;
            }
        }
        this.level = level;
    }
}
