/*
 * Groups enum constants for banner placement, broadcast state and screen mode used by the live
 * view code.
 */
package app.pip

object LiveEnums
{
    enum class BannerPosition(val position: String)
    {
	TOP("TOP"),
	MIDDLE("MIDDLE"),
	BOTTOM("BOTTOM"),
	LEFT("LEFT"),
	RIGHT("RIGHT");

	companion object
	{
	    // Puts y before x, so combine(LEFT, TOP) yields "TOP_LEFT".
	    fun combine(x: BannerPosition, y: BannerPosition): String
	    {
		return "${y.position}_${x.position}"
	    }
	}
    }

    enum class BroadcastState
    {
	NONE,
	ONAIR,
	VOD,
	CONVERTING,
	WARNING,
    }

    enum class ScreenMode
    {
	NONE,
	NOT_VISIBLE,
	PIP_MODE,
	FULL_SCREEN_MODE,
    }
}
