/*
 * Wraps a list of SrwrMgmtList entries behind a read-only getter.
 */
package search3

data class GetListSrhConfig(
    private val srwrMgmtLst: List<SrwrMgmtList>
) {
    val mgmtList: List<SrwrMgmtList>
        get() = srwrMgmtLst
}
