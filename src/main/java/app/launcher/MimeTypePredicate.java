/*
 * Picks one of three stream filters by kind: 0 accepts URIs outside content: or from the app's own
 * file provider, 1 accepts image/ MIME types, and any other kind accepts strings containing a
 * slash.
 */
package app.launcher;

import android.net.Uri;

import java.util.function.Predicate;

public final class MimeTypePredicate implements Predicate {
    public final int kind;

    public MimeTypePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                Uri uri = (Uri) obj;
                return !"content".equals(uri.getScheme()) || "com.alverex.app.fileprovider".equals(uri.getAuthority());
            case 1:
                return ((String) obj).startsWith("image/");
            default:
                return ((String) obj).contains("/");
        }
    }
}
