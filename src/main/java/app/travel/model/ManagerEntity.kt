/*
 * Immutable value pairing a manager's name with a telephone number string.
 */
package app.travel.model

data class ManagerEntity(
    val managerName: String,
    val managerTel: String
)
