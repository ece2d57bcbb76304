package app.auth3

/**
 * Only cynoDorLevel is nullable, and every other field must be given when constructing.
 */
data class UserEntity(
    val no: String,
    val loginId: String,
    val birthday: String,
    val gender: String,
    val memberStateCode: String,
    val memberCode: String,
    val loginIdDomain: String,
    val name: String,
    val nickName: String,
    val profileUrl: String,
    val cynoDorLevel: ResponseAuth.Level?,
    val isLocationTerm: Boolean,
    val isOpenChatPushTerm: Boolean,
    val isOpenChatCreatedPushTerm: Boolean,
)
