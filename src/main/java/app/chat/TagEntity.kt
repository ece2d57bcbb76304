/*
 * A plain tag value; data class equality compares both id and name.
 */
package app.chat

data class TagEntity(val id: Int, val name: String)
