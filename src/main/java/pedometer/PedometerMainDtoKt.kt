package pedometer

import app.pedometer3.PedometerMainEntity

/**
 * Arguments are positional, so their order must match PedometerMainEntity's parameters. A reward
 * list of [a, null, b] becomes [a, b], and a null componentsData still yields a ComponentsData
 * through mapBody.
 */
internal fun PedometerMainDto.toDomain(): PedometerMainEntity {
    return PedometerMainEntity(
        receivedReward?.filterNotNull() ?: listOf(),
        components?.filterNotNull() ?: listOf(),
        componentsData.mapBody()
    )
}

/**
 * With a null receiver every list here is empty, enterCode and totalInfo are null, and invite and
 * monthly hold their zero and empty defaults.
 */
internal fun PedometerMainDto.ComponentsData?.mapBody(): PedometerMainEntity.ComponentsData {
    return PedometerMainEntity.ComponentsData(
        (this?.banners ?: listOf()).mapNotNull { banner -> banner?.mapBanner() },
        (this?.daily ?: listOf()).mapNotNull { daily -> daily?.mapBadge() },
        this?.enterCode?.mapSummary(),
        this?.invite.mapRecord(),
        this?.monthly.mapGoal(),
        (this?.todayStepByTime ?: listOf()).mapNotNull { todayStepByTimeItem -> todayStepByTimeItem?.mapSteps() },
        this?.totalInfo?.mapLink(),
    )
}

private fun PedometerMainDto.ComponentsData.Banner.mapBanner(): PedometerMainEntity.ComponentsData.Banner {
    // Media is built even when the response carries no media
    return PedometerMainEntity.ComponentsData.Banner(
        PedometerMainEntity.ComponentsData.Banner.Media(
            media?.type ?: "", media?.url ?: "", media?.thumbnailUrl
        ), targetUrl ?: ""
    )
}

private fun PedometerMainDto.ComponentsData.Daily.mapBadge(): PedometerMainEntity.ComponentsData.Daily {
    return PedometerMainEntity.ComponentsData.Daily(
        amount ?: 0, basis ?: 0, code ?: ""
    )
}

private fun PedometerMainDto.ComponentsData.EnterCode.mapSummary(): PedometerMainEntity.ComponentsData.EnterCode {
    return PedometerMainEntity.ComponentsData.EnterCode(expireAt ?: "", rewardAmount ?: 0)
}

/**
 * A missing count reads as 0 and a missing missions list as empty, while myCode alone keeps null.
 */
private fun PedometerMainDto.ComponentsData.Invite?.mapRecord(): PedometerMainEntity.ComponentsData.Invite {
    return PedometerMainEntity.ComponentsData.Invite(
        this?.count ?: 0,
        this?.myCode,
        this?.missions?.mapNotNull { missionItem -> missionItem?.mapItem() } ?: listOf(),
    )
}

private fun PedometerMainDto.ComponentsData.Monthly?.mapGoal(): PedometerMainEntity.ComponentsData.Monthly {
    return PedometerMainEntity.ComponentsData.Monthly(
        this?.days?.filterNotNull() ?: listOf(),
        this?.missions?.mapNotNull { missionItem -> missionItem?.mapItem() } ?: listOf(),
    )
}

private fun PedometerMainDto.ComponentsData.TodayStepByTimeItem.mapSteps(): PedometerMainEntity.ComponentsData.TodayStepByTimeItem {
    return PedometerMainEntity.ComponentsData.TodayStepByTimeItem(
        title ?: "",
        titleLottieUrl ?: "",
        topBgColor ?: "",
        bottomBgColor ?: "",
        periodDate?.filterNotNull() ?: listOf(),
        startTime ?: 0,
        endTime ?: 0,
    )
}

private fun PedometerMainDto.ComponentsData.TotalInfo.mapLink(): PedometerMainEntity.ComponentsData.TotalInfo {
    return PedometerMainEntity.ComponentsData.TotalInfo(
        startDate ?: "",
        totalReward ?: "",
        totalSteps ?: "",
    )
}

private fun PedometerMainDto.ComponentsData.Mission.mapItem(): PedometerMainEntity.ComponentsData.Mission {
    return PedometerMainEntity.ComponentsData.Mission(
        actionType ?: "",
        amount ?: 0,
        basis ?: 0,
        code ?: "",
        received ?: false,
        title ?: "",
    )
}
