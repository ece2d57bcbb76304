package app.nativead;

import Go.l_2;

import android.graphics.drawable.Drawable;

public abstract class MediaSpec {

    @l_2
    public abstract String getTitle();

    @l_2
    public abstract String getDescription();

    public abstract int getWidth();

    public abstract int getHeight();

    @l_2
    public abstract Drawable getIcon();

}
