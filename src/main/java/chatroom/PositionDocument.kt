/*
 * Pairs a parsed jsoup Document with an Int position, compared by both values.
 */
package chatroom

import org.jsoup.nodes.Document

data class PositionDocument(val document: Document, val position: Int)
