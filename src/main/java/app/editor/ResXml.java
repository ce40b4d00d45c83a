/*
 * Exposes the preferences XML resource id as a constant of this package.
 */
package app.editor;

import com.brivovia.photolib.R;

public final class ResXml {
    public static final int preferences = R.xml.preferences;
}
