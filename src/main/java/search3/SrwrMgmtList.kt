package search3

/**
 * lnkSrwrNm may be null; srwrNm is always required.
 */
data class SrwrMgmtList(
    val lnkSrwrNm: String?,
    val srwrNm: String,
) {
    // String form uses the short "SrwrMgmtLst" name
    override fun toString(): String {
        return "SrwrMgmtLst(lnkSrwrNm=$lnkSrwrNm, srwrNm=$srwrNm)"
    }
}
