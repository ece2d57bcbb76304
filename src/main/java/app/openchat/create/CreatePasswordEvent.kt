package app.openchat.create

/** What the password step reports to its host. */
enum class CreatePasswordEvent {
    CREATE_PASSWORD_SUCCESS,
}
