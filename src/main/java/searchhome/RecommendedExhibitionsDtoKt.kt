/*
 * Maps the exhibitions response to its domain entity, keeping only the two name fields of each
 * entry; a missing config or list becomes an empty list.
 */
package searchhome

import search3.GetListSrhConfig
import search3.RecommendedExhibitionsEntity
import search3.SrwrMgmtList

fun RecommendedExhibitionsDto.toDomainModel(): RecommendedExhibitionsEntity {
    return RecommendedExhibitionsEntity(
        getListSrhConfig = GetListSrhConfig(
            srwrMgmtLst = this.getListSrhConfig?.srwrMgmtLst?.map {
                // Entries keep their response order.
                SrwrMgmtList(
                    lnkSrwrNm = it.lnkSrwrNm,
                    srwrNm = it.srwrNm
                )
            } ?: emptyList()
        )
    )
}
