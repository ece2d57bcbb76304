package app.utils

import org.w3c.dom.Document
import org.w3c.dom.Node
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/** Reading of VAST XML: the document, a node's text and a node's attribute. */
object XmlUtils {
    /** The document of [xml], or null when it is not well-formed XML. */
    fun parse(xml: String): Document? = try {
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml)))
    } catch (e: Exception) {
        null
    }

    /** The node's text (CDATA included) without surrounding blanks; null when there is none. */
    fun text(node: Node?): String? = node?.textContent?.trim()?.takeIf { it.isNotEmpty() }

    /** The value of the node's attribute [name], or null when it has none. */
    fun attribute(node: Node?, name: String): String? = node?.attributes?.getNamedItem(name)?.nodeValue
}
