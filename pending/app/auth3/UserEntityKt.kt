package app.auth3

/**
 * A null customerInfo gives blank strings, deactive "1", unify "3" and all three terms false.
 */
fun ResponseAuth.toUserEntity(): UserEntity {
    val customerInfo = this.customerInfo
    return UserEntity(
        memberId = this.memberId,
        userId = this.loginId ?: "",
        birth = customerInfo?.readBirthDate() ?: "",
        gender = customerInfo?.genderCode ?: "",
        deactive = if(customerInfo?.memberStatus == 5) "3" else "1",
        unify = if(customerInfo?.unifiedConvertYn == "Y") "1" else "3",
        domain = this.loginId?.let { if(it.indexOf("@") > -1) it.split("@")[1] else "" } ?: "",
        name = this.name,
        nickname = customerInfo?.nickname ?: "",
        imageUrl = customerInfo?.imageUrl ?: "",
        level = this.level,
        isLocationTerm = customerInfo?.memberAgreements?.firstOrNull { it.fetchItemCode == ResponseAuth.AuthCode.L01.toString() }?.fetchAgreementYn == "Y",
        isOpenChatPushTerm = customerInfo?.memberAgreements?.firstOrNull { it.fetchItemCode == ResponseAuth.AuthCode.P07.toString() }?.fetchAgreementYn == "Y",
        isOpenChatCreatedPushTerm = customerInfo?.memberAgreements?.firstOrNull { it.fetchItemCode == ResponseAuth.AuthCode.P08.toString() }?.fetchAgreementYn == "Y",
    )
}
