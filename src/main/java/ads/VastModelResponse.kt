/*
 * Wraps a parsed VAST XML document and serves its ad data through the MediaContentResponse
 * properties by running XPath queries against it. During construction the init block reads every
 * Tracking node into urlsByTypeMap and urlsByTimeMap. After that, width and height are read once
 * from mediaFiles. The other properties are getters that query vastsDocument again on each read.
 * Most of them wrap their work in runCatching, so a parse or evaluation error gives null rather
 * than an exception.
 */
package ads

import app.ads.VideoOptions
import app.utils.XmlUtils
import tracking.TrackingEvent
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.NodeList

/**
 * VAST Model Response Data class
 *
 * @property vastsDocument [Document] VAST document
 * @property pickedMediaFileURL [String] Picked Media File URL
 * @property startedMuted [Boolean] Started Muted
 * @property loadPaused [Boolean] Load Paused
 * @property obleRiaVideoOptions [VideoOptions] Video Options
 */
data class VastModelResponse(
    var vastsDocument: Document,
    var pickedMediaFileURL: String? = null,
    override var startedMuted: Boolean = false,
    override var loadPaused: Boolean = true,
    override var obleRiaVideoOptions: VideoOptions = VideoOptions.Builder().build()
) : MediaContentResponse() {

    /**
     * Each path starts with //, so it matches elements of that name at any depth, and the results
     * come back in document order.
     */
    companion object {
        const val VAST_MODEL = "VASTModel"
        const val TRACKING_XPATH = "//Tracking"
        const val MEDIA_FILE_XPATH = "//MediaFile"
        const val DURATION_XPATH = "//Duration"
        const val VIDEO_CLICKS_XPATH = "//VideoClicks"
        const val IMPRESSION_XPATH = "//Impression"
        const val ERROR_XPATH = "//Error"
        const val LINEAR_XPATH = "//Linear"
    }

    /**
     * Built on the first query, which happens during init, and then reused by every getter.
     */
    private val xPath: XPath by lazy { XPathFactory.newInstance().newXPath() }

    /**
     * Starts empty, and nothing in this class adds to it.
     */
    override val firedUrls = mutableSetOf<String>()

    /**
     * A Tracking node is skipped if its event attribute is missing, matches no TrackingEvent, or
     * its text is null. A PROGRESS node goes into both maps, keyed by seconds in one and by tag in
     * the other. Unlike the getters, this block has no runCatching, so an evaluation error here
     * makes construction fail.
     */
    init {
        // Collect tracking URLs by event type and, for progress events, by offset in seconds
        with(evaluateNodes(TRACKING_XPATH)) {
            (0 until (this?.length ?: 0)).forEach { index ->
                val currentNode = this?.item(index)
                currentNode?.let { node ->
                    node.attributes.getNamedItem("event")?.nodeValue?.let { nodeValue ->
                        TrackingEvent.entries.firstOrNull { it.event == nodeValue }?.let { tag ->
                            with(XmlUtils.text(node)) {
                                this?.let {
                                    // For example, offset "00:01:30.500" becomes key 90. If the
                                    // offset is missing or malformed, the URL is still added to
                                    // the type map but not to the time map.
                                    if (tag == TrackingEvent.PROGRESS) {
                                        // Offset is given as HH:MM:SS
                                        val time = (node.attributes.getNamedItem("offset") as? Attr)?.value
                                        parseOffsetSeconds(time)?.let { totalSeconds ->
                                            if (urlsByTimeMap.containsKey(totalSeconds)) {
                                                urlsByTimeMap[totalSeconds]?.add(this)
                                            } else {
                                                urlsByTimeMap[totalSeconds] = mutableListOf(this)
                                            }
                                        }
                                    }

                                    if (urlsByTypeMap.containsKey(tag)) {
                                        urlsByTypeMap[tag]?.add(this)
                                    } else {
                                        urlsByTypeMap[tag] = mutableListOf(this)
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Computed once, from the first MediaFile. It is null if there are no MediaFile nodes, if that
     * node has no width, or if any numeric attribute of any MediaFile fails to parse, because
     * mediaFiles itself then becomes null.
     */
    override val width: Int? = mediaFiles?.firstOrNull()?.width

    override val height: Int? = mediaFiles?.firstOrNull()?.height

    /**
     * Reads the code attribute of the first MediaFile node, and is null when there is none.
     */
    override val body: String?
        get() = runCatching {
            evaluateNodes(MEDIA_FILE_XPATH)?.item(0)?.let { it ->
                XmlUtils.attribute(it, "code")
            }
        }.getOrNull()

    // Text of the last Duration node
    override val callToAction: String?
        get() = runCatching {
            // Each pass overwrites text, so if the last Duration has null text the result is null,
            // even if earlier nodes had text. With zero nodes the result is also null.
            evaluateNodes(DURATION_XPATH)?.let { xpath ->
                var text: String? = null
                (0 until xpath.length).forEach { index ->
                    xpath.item(index).let { node ->
                        text = XmlUtils.text(node)
                    }
                }
                text
            }
        }.getOrNull()

    /**
     * Holds the texts of all Error nodes, not image links. See readTexts for what happens with
     * empty input.
     */
    override val imageUrls: List<String>?
        get() = readTexts(ERROR_XPATH)

    override val mediaFiles: List<NestMediaFile>?
        get() = runCatching {
            // Gives one entry per MediaFile, in document order. Because toInt throws on values
            // like "abc" or "1.5", one bad numeric attribute turns the whole list into null. By
            // contrast, toBoolean just gives false for anything other than "true".
            evaluateNodes(MEDIA_FILE_XPATH)?.let { nodesList ->
                with(mutableListOf<NestMediaFile>()) {
                    (0 until nodesList.length).forEach { index ->
                        val node = nodesList.item(index)
                        with(node.attributes) {
                            add(
                                NestMediaFile(
                                    id = getNamedItem("id")?.nodeValue,
                                    url = XmlUtils.text(node),
                                    type = getNamedItem("type")?.nodeValue,
                                    delivery = getNamedItem("delivery")?.nodeValue,
                                    bitrate = getNamedItem("bitrate")?.nodeValue?.toInt(),
                                    height = getNamedItem("height")?.nodeValue?.toInt(),
                                    width = getNamedItem("width")?.nodeValue?.toInt(),
                                    isScalable = getNamedItem("scalable")?.nodeValue?.toBoolean(),
                                    isMaintainAspectRatio = getNamedItem("maintainAspectRatio")?.nodeValue?.toBoolean(),
                                    apiFramework = getNamedItem("apiFramework")?.nodeValue
                                )
                            )
                        }
                    }
                    this
                }
            }
        }.getOrNull()

    override val landingDetails: VideoClicks?
        get() = runCatching {
            // Merges all VideoClicks nodes into one object. ClickTracking and CustomClick texts
            // accumulate across nodes, while a later ClickThrough overwrites an earlier one. Child
            // names are compared case-insensitively, and other children, such as whitespace text
            // nodes, are ignored. If nothing matches, the result is an empty VideoClicks rather
            // than null.
            VideoClicks().run {
                evaluateNodes(VIDEO_CLICKS_XPATH)?.let { nodeList ->
                    (0 until nodeList.length).map { index ->
                        nodeList.item(index).childNodes.let { nodes ->
                            (0 until nodes.length).map { childIndex ->
                                nodes.item(childIndex).let { child ->
                                    when {
                                        child.nodeName.equals("ClickTracking", true) -> {
                                            XmlUtils.text(child)?.let { clickTracker ->
                                                clickTracking.add(clickTracker)
                                            }
                                        }

                                        child.nodeName.equals("ClickThrough", true) -> {
                                            // Type and link are replaced together, so a later
                                            // ClickThrough without a type attribute also replaces
                                            // the earlier type.
                                            clickThroughType = XmlUtils.attribute(child, "type")
                                            clickThrough = XmlUtils.text(child)
                                        }

                                        child.nodeName.equals("CustomClick", true) -> {
                                            XmlUtils.text(child)?.let { custom ->
                                                customClick.add(custom)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    this
                }
            }
        }.getOrNull()

    // Skip offset of the last Linear node, "00:00:05" when there is none
    override val advertiserName: String?
        get() = runCatching {
            // Each Linear node overwrites this value. So if Linear nodes exist but the last one
            // has no skipoffset, the result is whatever the attribute lookup gives, not this
            // default.
            var skipOffset: String? = "00:00:05"
            evaluateNodes(LINEAR_XPATH)?.let { xPath ->
                (0 until xPath.length).forEach { index ->
                    skipOffset = XmlUtils.attribute(xPath.item(index), "skipoffset")
                }

                skipOffset
            }
        }.getOrNull()

    override val impressionUrls: List<String>?
        get() = readTexts(IMPRESSION_XPATH)

    /**
     * Collects the non-null texts of the matching nodes in document order. When no node matches,
     * it returns an empty list rather than null.
     */
    private fun readTexts(path: String): List<String>? {
        return runCatching {
            with(mutableListOf<String>()) {
                evaluateNodes(path)?.let { impressions ->
                    (0 until impressions.length).forEach { index ->
                        with(XmlUtils.text(impressions.item(index))) {
                            this?.let {
                                add(it)
                            }
                        }
                    }

                    // This return sits inside inline lambdas, so it exits readTexts itself with
                    // the filled list.
                    return this
                }

                // This is reached only when the evaluation yields no NodeList.
                null
            }
        }.getOrNull()
    }

    /**
     * Examples: "01:02:03" gives 3600 + 120 + 3 = 3723. "1:2" gives null because there are only
     * two parts, and "00:00:xx" gives null because one part is not a number.
     */
    private fun parseOffsetSeconds(time: String?): Long? {
        // Any fraction of a second is dropped first; any part that is then not a whole number
        // returns null from the whole function, so a partly valid offset never yields a partial sum.
        val parts = time?.substringBefore(".")?.split(":")?.map { it.toLongOrNull() ?: return null } ?: return null
        if (parts.size != 3) return null
        return parts[0] * 3600 + parts[1] * 60 + parts[2]
    }

    /**
     * Evaluates the path over the whole document as a NODESET and returns the matches in document
     * order. Evaluation errors are not caught here; they are passed on to the caller.
     */
    private fun evaluateNodes(path: String): NodeList? {
        return xPath.evaluate(
            path,
            vastsDocument,
            XPathConstants.NODESET
        ) as NodeList?
    }

    /**
     * Gives null if either dimension is null or zero, so it never divides by zero. For example,
     * 1280 and 720 give about 1.778.
     */
    override fun getAspectRatio(): Float? = width.takeIf { it != 0 }?.let { widthValue ->
        height.takeIf { it != 0 }?.let { it ->
            widthValue.toFloat().div(it)
        }
    }
}
