package app.constant

/**
 * The parts of a shared OneLink (POST /dcr/onelink, OneLinkRepositoryImpl): the deep link it opens,
 * its media source (pid) and its channel.
 */
object ChatShareType {
    /** The deep link a shared link opens; [with] appends the shared id. */
    enum class LinkType(val value: String) {
        PEDOMETER_INVITE(NativeUrls.PEDOMETER + "?invitationCode="),
        OPENCHAT_ROOM(NativeUrls.OPENCHAT_CHATROOM + "?roomId=");

        fun with(value: String): String = this.value + value
    }

    /** Media source of the link (OneLink "pid"). */
    enum class Pid(val value: String) {
        CYLEVO_ORGANIC("cylevo_organic"),
        CYLEVO_DOTCOM("cylevo_dotcom")
    }

    /** Channel of the link, sent as the campaign ("c") when none is given. */
    enum class Channel(val value: String) {
        PEDOMETER("pedometer"),
        NONE(""),
        OPENCHAT_ROOM("openchat_");

        fun with(value: String): String = this.value + value
    }
}
