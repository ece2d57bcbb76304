package nativead

import android.graphics.drawable.Drawable
import app.nativead.MediaSpec

/**
 * An image asset of a native ad as MediaSpecSource.getMediaSpec hands it out: the image URL as
 * title, the landing URL as description, its size, and the loaded drawable as icon.
 */
class CustomAdImageInfo(
    private val resourceUrl: String?,
    private val drawable: Drawable?,
    private val width: Int,
    private val height: Int,
    private val landingUrl: String?,
) : MediaSpec() {
    override fun getTitle(): String? = resourceUrl
    override fun getDescription(): String? = landingUrl
    override fun getWidth(): Int = width
    override fun getHeight(): Int = height
    override fun getIcon(): Drawable? = drawable
}
