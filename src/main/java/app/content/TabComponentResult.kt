/*
 * Bundles one tab load's outcome: raw source text, parsed AdminMain, a not-modified flag and a
 * target tab entity, defaulting to null or false.
 */
package app.content

import app.home.MainHomeTabEntity

data class TabComponentResult(
    val originString: String? = null,
    val data: AdminMain? = null,
    val isNotModified: Boolean = false,
    val targetTabData: MainHomeTabEntity? = null
) {
    fun readData(): AdminMain? = data

    fun readOriginString(): String? = originString

    fun readTargetTabData(): MainHomeTabEntity? = targetTabData

    fun getNotModified(): Boolean = isNotModified
}
