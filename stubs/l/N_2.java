// Stand-in for androidx.core's ResourcesCompat.FontCallback: b(typeface) hears a retrieved font.
package l;

import android.graphics.Typeface;

public abstract class N_2 {
    public abstract void b(Typeface typeface);
}
