/*
 * Defines a box with type code "tenc" that adds nothing to BaseBox beyond passing that code.
 */
package app.media.mp4;

import box.BaseBox;

public class TencBox extends BaseBox {
    public static final String BOX_TYPE = "tenc";

    public TencBox() {
        super(BOX_TYPE);
    }
}
