/*
 * Holds process-wide mutable chat state in one singleton object: user and room, the current
 * FileInfo session, message and member lists, view offsets and a loaded flag.
 */
package app.openchat4

import chatroom.FileInfo

object ChatState {

    var userName: String = ""
    var roomId: String = ""

    var currentSession: FileInfo? = null

    var messageList: ArrayList<String> = ArrayList()

    var offsetX: Double = 0.0
    var offsetY: Double = 0.0
    var roomName: String = ""

    var memberList: ArrayList<String> = ArrayList()

    var loaded: Boolean = false
}
