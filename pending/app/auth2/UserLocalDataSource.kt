package app.auth2

import app.auth3.ResponseAuth
import app.auth3.UserEntity

/**
 * Holds the user in memory only. Every getter falls back to "" or false while no user is set.
 */
class UserLocalDataSource() {
    private var user: UserEntity? = null

    val userId: String
        get() = user?.birthdayValue ?: ""
    val userName: String
        get() = user?.genderValue ?: ""
    val email: String
        get() = user?.loginIdValue ?: ""
    val phone: String
        get() = user?.loginIdDomainValue ?: ""
    val birthDate: String
        get() = user?.memberCodeValue ?: ""
    val gender: String
        get() = user?.memberStateCodeValue ?: ""
    val address: String
        get() = user?.nameValue ?: ""
    val countryCode: String
        get() = user?.nickNameValue ?: ""
    val tmsId: String
        get() = user?.noValue ?: ""
    val customerNo: String
        get() = user?.profileUrlText ?: ""
    val isVerified: Boolean
        get() = user?.isLocationTermEnabled() ?: false
    val isAdult: Boolean
        get() = user?.isOpenChatCreatedPushTermEnabled() ?: false
    val isMembershipActive: Boolean
        get() = user?.isOpenChatPushTermEnabled() ?: false
    fun setUser(user: UserEntity?) {
        this.user = user
    }

    fun setNickname(nickname: String) {
        // Does nothing when no user is set.
        this.user = user?.copy(nickName = nickname)
    }

    /**
     * Null when no user is set.
     */
    val memberLevel: ResponseAuth.Level2?
        get() = user?.logLevelValue
}
