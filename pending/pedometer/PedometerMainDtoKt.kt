package pedometer

import app.pedometer3.PedometerMainEntity

/**
 * Null lists become empty and null elements are dropped, so callers never have to null-check these
 * collections.
 */
internal fun PedometerMainDto.toDomain(): PedometerMainEntity {
    return PedometerMainEntity(
        receivedRewardValue?.filterNotNull() ?: listOf(),
        componentsValue?.filterNotNull() ?: listOf(),
        componentsDataValue.mapBody()
    )
}

/**
 * A null ComponentsData still yields an entity. Lists come back empty, and invite and monthly are
 * built with zero and empty defaults. enterCode and totalInfo stay null when absent.
 */
internal fun PedometerMainDto.ComponentsData?.mapBody(): PedometerMainEntity.ComponentsData {
    return PedometerMainEntity.ComponentsData(
        (this?.bannersList ?: listOf()).mapNotNull { banner -> banner?.mapBanner() },
        (this?.dailyList ?: listOf()).mapNotNull { daily -> daily?.mapBadge() },
        this?.enterCodeValue?.mapSummary(),
        this?.inviteValue.mapRecord(),
        this?.monthlyValue.mapGoal(),
        (this?.todayStepByTimeList ?: listOf()).mapNotNull { todayStepByTimeItem -> todayStepByTimeItem?.mapSteps() },
        this?.totalInfoValue?.mapLink(),
    )
}

private fun PedometerMainDto.ComponentsData.Banner.mapBanner(): PedometerMainEntity.ComponentsData.Banner {
    // Media is built even when the response carries no media
    return PedometerMainEntity.ComponentsData.Banner(
        PedometerMainEntity.ComponentsData.Banner.Media(
            mediaValue?.typeValue ?: "", mediaValue?.urlValue ?: "", mediaValue?.thumbnailUrlValue
        ), targetUrlValue ?: ""
    )
}

/**
 * A missing amount or basis becomes 0, and a missing code becomes an empty string.
 */
private fun PedometerMainDto.ComponentsData.Daily.mapBadge(): PedometerMainEntity.ComponentsData.Daily {
    return PedometerMainEntity.ComponentsData.Daily(
        amountValue ?: 0, basisValue ?: 0, codeValue ?: ""
    )
}

private fun PedometerMainDto.ComponentsData.EnterCode.mapSummary(): PedometerMainEntity.ComponentsData.EnterCode {
    return PedometerMainEntity.ComponentsData.EnterCode(expireAtValue ?: "", rewardAmountValue ?: 0)
}

/**
 * myCode is kept nullable, so an absent code stays null rather than becoming an empty string.
 */
private fun PedometerMainDto.ComponentsData.Invite?.mapRecord(): PedometerMainEntity.ComponentsData.Invite {
    return PedometerMainEntity.ComponentsData.Invite(
        this?.countValue ?: 0,
        this?.myCodeValue,
        this?.missionsList?.mapNotNull { missionItem -> missionItem?.mapItem() } ?: listOf(),
    )
}

private fun PedometerMainDto.ComponentsData.Monthly?.mapGoal(): PedometerMainEntity.ComponentsData.Monthly {
    return PedometerMainEntity.ComponentsData.Monthly(
        this?.daysValue?.filterNotNull() ?: listOf(),
        this?.missionsValue?.mapNotNull { missionItem -> missionItem?.mapItem() } ?: listOf(),
    )
}

/**
 * Missing start and end times both become 0.
 */
private fun PedometerMainDto.ComponentsData.TodayStepByTimeItem.mapSteps(): PedometerMainEntity.ComponentsData.TodayStepByTimeItem {
    return PedometerMainEntity.ComponentsData.TodayStepByTimeItem(
        titleValue ?: "",
        titleLottieUrlValue ?: "",
        topBgColorValue ?: "",
        bottomBgColorValue ?: "",
        periodDateValue?.filterNotNull() ?: listOf(),
        startTimeValue ?: 0,
        endTimeValue ?: 0,
    )
}

private fun PedometerMainDto.ComponentsData.TotalInfo.mapLink(): PedometerMainEntity.ComponentsData.TotalInfo {
    return PedometerMainEntity.ComponentsData.TotalInfo(
        startDateValue ?: "",
        totalRewardValue ?: "",
        totalStepsValue ?: "",
    )
}

/**
 * A mission without a received flag is treated as not received.
 */
private fun PedometerMainDto.ComponentsData.Mission.mapItem(): PedometerMainEntity.ComponentsData.Mission {
    return PedometerMainEntity.ComponentsData.Mission(
        actionTypeValue ?: "",
        amountValue ?: 0,
        basisValue ?: 0,
        codeValue ?: "",
        receivedValue ?: false,
        titleValue ?: "",
    )
}
