/*
 * Maps an authentication response onto a UserEntity, replacing missing strings with empty text and
 * reducing member codes and agreement entries to strings and flags.
 */
package app.auth3

fun ResponseAuth.toUserEntity(): UserEntity {
    val customerInfo = this.customerInfo
    return UserEntity(
        no = this.id,
        loginId = this.loginId ?: "",
        birthday = customerInfo?.bthd ?: "",
        gender = customerInfo?.gndrDvCd ?: "",
        memberStateCode = if(customerInfo?.memStatCd == 5) "3" else "1",
        memberCode = if(customerInfo?.ummCnvrYn == "Y") "1" else "3",
        loginIdDomain = this.loginId?.let { if(it.indexOf("@") > -1) it.split("@")[1] else "" } ?: "",
        name = this.name,
        nickName = customerInfo?.memNkmNm ?: "",
        profileUrl = customerInfo?.memImgUrlAdrs ?: "",
        cynoDorLevel = this.level,
        isLocationTerm = customerInfo?.memAgrtList?.firstOrNull { it.memAgrtAitmCd == ResponseAuth.AuthCode.L01.toString() }?.agrtYn == "Y",
        isOpenChatPushTerm = customerInfo?.memAgrtList?.firstOrNull { it.memAgrtAitmCd == ResponseAuth.AuthCode.P07.toString() }?.agrtYn == "Y",
        isOpenChatCreatedPushTerm = customerInfo?.memAgrtList?.firstOrNull { it.memAgrtAitmCd == ResponseAuth.AuthCode.P08.toString() }?.agrtYn == "Y",
    )
}
