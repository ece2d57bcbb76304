package util

/** A server text's written line breaks ("\n" as two characters) as real ones (written from KeywordChatRoomComponent's tooltip). */
fun String.toLineBreakText(): String = replace("\\n", "\n")
