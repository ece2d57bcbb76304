/*
 * Abstract description of one media item: an optional title, description and icon, plus an integer
 * width and height that subclasses supply.
 */
package app.nativead;

import org.jetbrains.annotations.Nullable;

import android.graphics.drawable.Drawable;

public abstract class MediaSpec {

    @Nullable
    public abstract String getTitle();

    @Nullable
    public abstract String getDescription();

    public abstract int getWidth();

    public abstract int getHeight();

    @Nullable
    public abstract Drawable getIcon();

}
