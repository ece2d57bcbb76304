package app.chatroom2

/** The room settings field that has the input focus; NONE when no field has it. */
enum class FocusedField { NONE }
