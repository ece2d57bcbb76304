package app.dto

import app.attribute.review.AttributeReviewsEntity
import app.data.feed.FeedDto
import app.review.AttributeReviewDto
import app.travel.model.AdInfoEntity
import app.travel.model.AiChatConsultationEntity
import app.travel.model.AirlineInfoEntity
import app.travel.model.BannerEntity
import app.travel.model.BorderGuideLinesEntity
import app.travel.model.ChatRoomItemEntity
import app.travel.model.ContentEntity
import app.travel.model.CountryInfoEntity
import app.travel.model.DailyScheduleEntity
import app.travel.model.DailyWeatherEntity
import app.travel.model.DetailEntity
import app.travel.model.HeaderEntity
import app.travel.model.HourlyWeatherEntity
import app.travel.model.InfographicsEntity
import app.travel.model.LandmarkEntity
import app.travel.model.LinkEntity
import app.travel.model.LocalExpressionEntity
import app.travel.model.ManagerEntity
import app.travel.model.MeetingPointEntity
import app.travel.model.MonthlyWeatherEntity
import app.travel.model.MyPlannerItemEntity
import app.travel.model.PlatformEntity
import app.travel.model.PlatformReservationsEntity
import app.travel.model.PreDepartureInfoEntity
import app.travel.model.ProductEntity
import app.travel.model.RecommendLandmarkEntity
import app.travel.model.RecommendOpenChatsContentEntity
import app.travel.model.RecommendOpenChatsEntity
import app.travel.model.RecommendPlannersEntity
import app.travel.model.RecommendProductsEntity
import app.travel.model.RecommendShortFormEntity
import app.travel.model.RecommendTravelEntity
import app.travel.model.ReservationEntity
import app.travel.model.ReservationStatusEntity
import app.travel.model.ReviewsEntity
import app.travel.model.ScheduleByDayEntity
import app.travel.model.ScheduleDetailEntity
import app.travel.model.ScheduleEntity
import app.travel.model.ScheduleSummaryEntity
import app.travel.model.SchedulesEntity
import app.travel.model.SightEntity
import app.travel.model.TagEntity
import app.travel.model.TourConductorEntity
import app.travel.model.TravelHomeEntity
import feed.model.FeedEntity
import spot.SpotDto
import spot2.SpotEntity

/**
 * Maps the whole response to the home entity; missing strings, lists and numbers
 * of nested items fall back to empty values or zero.
 */
internal fun RaldaTroDto.toProduct(): TravelHomeEntity {
    return TravelHomeEntity(
        tag = tagAlias?.toBannerInfo(),
        renderOrder = renderOrderAlias,
        header = headerAlias.toRegionInfo(),
        monthlyWeather = monthlyWeatherAlias?.map { it.toVariantItem() },
        manager = managerAlias?.toHeaderInfo(),
        reservationStatus = reservationStatusAlias?.toRoomDetail(),
        countryInfos = countryInfosAlias?.map { it.toItemSummary() },
        preDepartureInfos = preDepartureInfosAlias?.toPackageGroup(),
        airlineInfos = airlineInfosAlias?.toDescription(),
        meetingPoint = meetingPointAlias?.toFooterInfo(),
        scheduleSummary = scheduleSummaryAlias?.toTagGroup(),
        dailyWeather = dailyWeatherAlias?.map { it.toSectionGroup() },
        schedules = schedulesAlias?.toSeatGroup(),
        sights = sightsAlias?.map { it.toSeatOption() },
        localExpressions = localExpressionsAlias?.map { it.toMarkItem() },
        recommendLandmarks = recommendLandmarksAlias?.toItemGroup(),
        tourConductor = tourConductorAlias?.toBadgeInfo(),
        reviews = reviewsAlias?.toCouponInfo(),
        attributeReviews = attributeReviewsAlias?.toFareGroup(),
        recommendTravels = recommendTravelsAlias?.map { it.toPromotion() },
        travelStyleTest = travelStyleTestAlias,
        recommendProducts = recommendProductsAlias?.toOptionGroup(),
        aiChatConsultation = aiChatConsultationAlias?.toThumbnail(),
        recommendOpenChats = recommendOpenChatsAlias?.toPlanList(),
        recommendShortForms = recommendShortFormsAlias?.map { it.toTermsInfo() },

        banners = bannersAlias?.map { it.toMediaInfo() },

        recommendPlanners = recommendPlannersAlias?.toSchedule(),
        platformReservations = platformReservationsAlias?.toDepartureGroup(),
        infographics = infographicsAlias?.toTextSection(),
        simpleHomeEventBanners = simpleHomeEventBannersAlias?.toTextSection(),
        myPlanner = myPlannerAlias?.toPriceBreakdown(),
        spot = spotAlias?.toRateGroup(),
        feedData = feedInfo?.toDetailMap(),
        adData = adAlias?.toLinkInfo()
    )
}

private fun TagDto.toBannerInfo(): TagEntity {
    return TagEntity(
        textValue.orEmpty(),
        colorValue.orEmpty(),
        urlValue.orEmpty()
    )
}

private fun AdDto.toLinkInfo(): AdInfoEntity {
    return AdInfoEntity(
        urlValue.orEmpty()
    )
}

private fun DailyWeatherDto.toSectionGroup(): DailyWeatherEntity {
    return DailyWeatherEntity(
        city = cityValue.orEmpty(),
        date = dateValue.orEmpty(),
        hourlyWeather = hourlyWeatherValue.orEmpty().map { it.toLinkItem() }
    )
}

private fun HourlyWeatherDto.toLinkItem(): HourlyWeatherEntity {
    return HourlyWeatherEntity(
        temperature = getTemperatureValue().orEmpty(),
        time = getTimeValue().orEmpty(),
        weather = getWeatherValue().orEmpty()
    )
}

private fun MonthlyWeatherDto.toVariantItem(): MonthlyWeatherEntity {
    return MonthlyWeatherEntity(
        averagePrecipitationValue = averagePrecipitationAlt ?: 0,
        averageRainyDayValue = averageRainyDayAlt ?: 0,
        cityValue = cityAlt.orEmpty(),
        countryValue = countryAlt.orEmpty(),
        highestTemperatureValue = highestTemperatureAlt ?: 0f,
        lowestTemperatureValue = lowestTemperatureAlt ?: 0f,
        summaryValue = summaryAlt.orEmpty(),
        titleValue = titleAlt.orEmpty()
    )
}

private fun HeaderDto.toRegionInfo(): HeaderEntity {
    return HeaderEntity(
        cityValue.orEmpty(),
        dDayValue.orEmpty(),
        cityTypeValue.orEmpty(),
        travelPeriodValue.orEmpty(),
        travelPeriodEndValue.orEmpty(),
        reservationDetailUrlValue.orEmpty(),
        greetingValue?.toContactInfo() ?: GreetingEntity("", "", ""),
        titleValue.orEmpty()
    )
}

private fun GreetingDto.toContactInfo(): GreetingEntity {
    return GreetingEntity(
        krValue.orEmpty(), nativeValue.orEmpty(), pronouncedValue.orEmpty()
    )
}

private fun ManagerDto.toHeaderInfo(): ManagerEntity {
    return ManagerEntity(
        managerNameAlt = managerNameAlt.orEmpty(),
        managerTelAlt = managerTelAlt.orEmpty()
    )
}

private fun ReservationStatusDto.toRoomDetail(): ReservationStatusEntity {
    return ReservationStatusEntity(
        statusAlt = statusAlt.orEmpty(),
        tourConductorNameAlt = tourConductorNameAlt.orEmpty(),
        tourConductorTelAlt = tourConductorTelAlt.orEmpty(),
        openChatLinkAlt = openChatLinkAlt.orEmpty(),
        minTravelerCountAlt = minTravelerCountAlt ?: 0,
        currentTravelerCountAlt = currentTravelerCountAlt ?: 0,
        isContractSignedAlt = isContractSignedAlt ?: false,
        contractLinkAlt = contractLinkAlt.orEmpty(),
        isPaymentCompleteAlt = isPaymentCompleteAlt ?: false,
        paymentLinkAlt = paymentLinkAlt.orEmpty(),
        isTravelerInfoSubmittedAlt = isTravelerInfoSubmittedAlt ?: false,
        travelerInfoLinkAlt = travelerInfoLinkAlt.orEmpty()
    )
}

private fun CountryInfoDto.toItemSummary(): CountryInfoEntity {
    return CountryInfoEntity(
        country = countryValue.orEmpty(),
        city = cityValue.orEmpty(),
        localDate = localDateValue.orEmpty(),
        localTime = localTimeValue.orEmpty(),
        timeDifferent = timeDifferentValue ?: 0,
        flightTime = flightTimeValue.orEmpty(),
        voltage = voltageValue.orEmpty(),
        visa = visaValue.orEmpty(),
        exchangeRateUnit = exchangeRateUnitValue.orEmpty(),
        exchangeRate = exchangeRateValue.orEmpty()
    )
}

private fun PreDepartureInfoDto.toPackageGroup(): PreDepartureInfoEntity {
    return PreDepartureInfoEntity(fetchTitle().orEmpty(), fetchBorderGuidelines().orEmpty().map { it.toDetailSection() })

}

internal fun GuideDto.toDetailSection(): BorderGuideLinesEntity {
    return BorderGuideLinesEntity(title.orEmpty(), contents.orEmpty().map { it.toDetailItem() })
}

internal fun ContentDto.toDetailItem(): ContentEntity {
    return ContentEntity(
        title = titleValue.orEmpty(),
        content = contentValue.orEmpty(),
        links = linksValue.orEmpty().map { it.toTagItem() }
    )
}

private fun LinkDto.toTagItem(): LinkEntity {
    return LinkEntity(
        keywordAlt.orEmpty(),
        linkAlt.orEmpty(),
        tagAlt.orEmpty()
    )
}

private fun AirlineInfoDto.toDescription(): AirlineInfoEntity {
    return AirlineInfoEntity(
        titleValue.orEmpty(),
        nameValue.orEmpty(),
        logoValue.orEmpty(),
        borderGuidelinesValue.orEmpty().map { it.toDetailSection() },
    )
}

private fun MeetingPointDto.toFooterInfo(): MeetingPointEntity {
    return MeetingPointEntity(
        locationAlt = locationAlt.orEmpty(),
        mapImageAlt = mapImageAlt.orEmpty(),
        meetDateTimeAlt = meetDateTimeAlt.orEmpty(),
        titleAlt = titleAlt.orEmpty(),
        contentAlt = contentAlt.orEmpty(),
    )
}

private fun ScheduleSummaryDto.toTagGroup(): ScheduleSummaryEntity {
    return ScheduleSummaryEntity(
        detailLink.orEmpty(), downloadLink.orEmpty(), scheduleList.orEmpty().map { it.toScheduleItem() },
    )
}

private fun ScheduleDto.toScheduleItem(): ScheduleEntity {
    return ScheduleEntity(
        dayValue.orEmpty(),
        dateValue.orEmpty(),
        titleValue.orEmpty(),
    )
}

private fun ScheduleDetailDto.toTagInfo(): ScheduleDetailEntity {
    return ScheduleDetailEntity(
        titleAlt.orEmpty(),
        subTitleAlt.orEmpty(),
        contentAlt.orEmpty(),
        imagesAlt.orEmpty(),
    )
}

private fun SchedulesDto.toSeatGroup(): SchedulesEntity {
    return SchedulesEntity(
        currentDayNumber = currentDayNumber ?: 0,
        contentList = contentList.orEmpty().map { it.toCategoryGroup() }
    )
}

private fun DailyScheduleDto.toCategoryGroup(): DailyScheduleEntity {
    return DailyScheduleEntity(dayValue.orEmpty(),
        schedulesByDayValue.orEmpty().map { it.toOfferItem() }
    )

}

private fun ScheduleByDayDto.toOfferItem(): ScheduleByDayEntity {
    return ScheduleByDayEntity(typeAlt.orEmpty(), themeAlt.orEmpty(), memoTitleAlt.orEmpty(),
        memoAlt.orEmpty(), detailsAlt.orEmpty().map { it.toTagInfo() })
}

private fun SightDto.toSeatOption(): SightEntity {
    return SightEntity(titleText.orEmpty(),
        subTitleText.orEmpty(),
        contentText.orEmpty(),
        imageList.orEmpty(),
    )
}

private fun LocalExpressionDto.toMarkItem(): LocalExpressionEntity {
    return LocalExpressionEntity(typeAlt.orEmpty(),
        pronunciationNativeAlt.orEmpty(),
        pronunciationKrAlt.orEmpty(),
        originAlt.orEmpty(),
    )
}

private fun RecommendLandmarkDto.toItemGroup(): RecommendLandmarkEntity {
    return RecommendLandmarkEntity(moreUrl.orEmpty(),
        landmarks.orEmpty().map { it.toScoreInfo() },
    )
}

private fun LandmarkDto.toScoreInfo(): LandmarkEntity {
    return LandmarkEntity(
        name.orEmpty(),
        type.orEmpty(),
        score ?: 0.0f,
        url.orEmpty(),
        images.orEmpty(),
    )
}

private fun TourConductorDto.toBadgeInfo(): TourConductorEntity {
    return TourConductorEntity(tourConductorNameValue.orEmpty(),
        tourConductorTelValue.orEmpty(),
        openChatLinkValue.orEmpty(),
    )
}

private fun ReviewsDto.toCouponInfo(): ReviewsEntity {
    return ReviewsEntity(
        guideReviewAlt = guideReviewAlt.orEmpty(),
        guideReviewCompleteAlt = guideReviewCompleteAlt ?: false,
        travelReviewAlt = travelReviewAlt.orEmpty(),
        travelReviewCompleteAlt = travelReviewCompleteAlt ?: false
    )
}

private fun AttributeReviewDto.toFareGroup(): AttributeReviewsEntity {
    return AttributeReviewsEntity(
        titleValue.orEmpty(),
        subTitleValue.orEmpty(),
        itemList.orEmpty().map { it.toFareDetail() },
    )
}

private fun AttributeReviewDto.ReviewItemDto.toFareDetail(): AttributeReviewsEntity.ItemEntity {
    return AttributeReviewsEntity.ItemEntity(
        reviewNameText.orEmpty(),
        dateText.orEmpty(),
        buttonTitleText.orEmpty(),
        reviewUrlText.orEmpty(),
        reviewedFlag ?: false,
    )
}

private fun RecommendTravelsDto.toPromotion(): RecommendTravelEntity {
    return RecommendTravelEntity(
        codeValue = codeValue.orEmpty(),
        areaIdValue = areaIdValue.orEmpty(),
        titleValue = titleValue.orEmpty(),
        nameValue = nameValue.orEmpty(),
        thumbnailValue = thumbnailValue.orEmpty(),
        urlValue = urlValue.orEmpty(),
        addedSpotValue = addedSpotValue ?: false
    )
}

private fun ProductDto.toPriceInfo(): ProductEntity {
    return ProductEntity(
        fetchThumbnail().orEmpty(),
        fetchType().orEmpty(),
        fetchTitle().orEmpty(),
        fetchPrice().orEmpty(),
        fetchUrl().orEmpty(),
        logger
    )
}

private fun RecommendProductsDto.toOptionGroup(): RecommendProductsEntity {
    return RecommendProductsEntity(
        titleValue.orEmpty(),
        productList.orEmpty().map { it.toPriceInfo() },
    )
}

private fun AiChatConsultationDto.toThumbnail(): AiChatConsultationEntity {
    return AiChatConsultationEntity(
        urlValue.orEmpty()
    )
}

private fun FeedDto.toDetailMap(): FeedEntity {
    return FeedEntity(
        titleText.orEmpty(), defaultCityName.orEmpty(), cityNames.orEmpty(), feeds.orEmpty().mapValues {
            it.value.orEmpty().map {
                it.toAmenityItem()
            }
        }
    )
}

private fun FeedDto.FeedItem.toAmenityItem(): FeedEntity.FeedItemEntity {
    return FeedEntity.FeedItemEntity(
        profileIageValue = profileImageValue.orEmpty(),
        profileNicknameValue = profileNicknameValue.orEmpty(),
        introductionValue = introductionValue.orEmpty(),
        levelValue = levelValue ?: 0,
        feedIdValue = feedIdValue.orEmpty(),
        content = content.orEmpty(),
        thumbnailPath = thumbnailPath.orEmpty(),
        viewCountValue = viewCountValue ?: 0,
        feedClickUrlValue = feedClickUrlValue.orEmpty()
    )
}

private fun RecommendOpenChatsDto.toPlanList(): RecommendOpenChatsEntity {
    return RecommendOpenChatsEntity(
        contentList = contentList.orEmpty().map { it.toPlanDetail() },
        indexNumber = indexNumber ?: 0
    )
}

private fun RecommendOpenChatsDto.RecommendOpenChatsContent.toPlanDetail(): RecommendOpenChatsContentEntity {
    return RecommendOpenChatsContentEntity(
        chatId = chatId ?: 0,
        cityName = cityName.orEmpty(),
        moreUrl = moreUrl.orEmpty(),
        roomList = roomList.orEmpty().map { it.toPriceItem() }
    )
}

private fun ChatRoomItemDto.toPriceItem(): ChatRoomItemEntity {
    return ChatRoomItemEntity(
        idValue = idValue ?: 0,
        titleValue = titleValue.orEmpty(),
        locationValue = locationValue.orEmpty(),
        thumbnailValue = thumbnailValue.orEmpty(),
        userCountValue = userCountValue ?: 0,
        lastUpdatedDateTimeValue = lastUpdatedDateTimeValue ?: 0
    )
}

private fun RecommendShortFormDto.toTermsInfo(): RecommendShortFormEntity {
    return RecommendShortFormEntity(
        cityValue = cityValue.orEmpty(),
        moreUrlValue = moreUrlValue.orEmpty(),
        shortFormsValue = shortFormsValue.orEmpty().map { it.toNotice() }
    )
}

private fun RecommendShortFormDto.ShortFormDto.toNotice(): RecommendShortFormEntity.ShortFormEntity {
    return RecommendShortFormEntity.ShortFormEntity(
        productValue = productValue?.toNoticeItem(),
        tagsValue = tagsValue.orEmpty(),
        thumbnailValue = thumbnailValue.orEmpty(),
        titleValue = titleValue.orEmpty(),
        viewCountValue = viewCountValue ?: 0,
        urlValue = urlValue.orEmpty(),
        idValue = idValue.orEmpty()
    )
}

private fun RecommendShortFormDto.ShortFormDto.ShortFormProductDto.toNoticeItem(): RecommendShortFormEntity.ShortFormEntity.ShortFormProductEntity {
    return RecommendShortFormEntity.ShortFormEntity.ShortFormProductEntity(
        descriptionValue = descriptionValue.orEmpty(),
        nameValue = nameValue.orEmpty(),
        thumbnailValue = thumbnailValue.orEmpty(),
        isPriceValue = isPriceValue ?: false
    )
}

private fun BannerDto.toMediaInfo(): BannerEntity {
    return BannerEntity(
        imageUrlValue.orEmpty(),
        urlValue.orEmpty(),
        nameValue.orEmpty(),
    )
}

private fun RecommendPlannersDto.toSchedule(): RecommendPlannersEntity {
    return RecommendPlannersEntity(
        urlString = urlString.orEmpty(),
        indexValue = indexValue ?: 0,
        contentList = contentList.orEmpty().map { it.toScheduleDay() }
    )
}

private fun RecommendPlannersDto.PlannerContent.toScheduleDay(): RecommendPlannersEntity.ContentEntity {
    return RecommendPlannersEntity.ContentEntity(
        cityName = cityName.orEmpty(),
        moreUrlValue = moreUrlValue.orEmpty(),
        plannerList = plannerList.orEmpty().map { it.toScheduleEntry() }
    )
}

private fun RecommendPlannersDto.PlannerContent.Planner.toScheduleEntry(): RecommendPlannersEntity.ContentEntity.PlannerEntity {
    return RecommendPlannersEntity.ContentEntity.PlannerEntity(
        titleValue = titleValue.orEmpty(),
        routeMapValue = routeMapValue.orEmpty(),
        thumbnailValue = thumbnailValue.orEmpty(),
        nicknameValue = nicknameValue.orEmpty(),
        profileValue = profileValue.orEmpty(),
        locationValue = locationValue.orEmpty(),
        detailUrlValue = detailUrlValue.orEmpty(),
        viewCountValue = viewCountValue.orEmpty(),
        copyCountValue = copyCountValue.orEmpty(),
        codeValue = codeValue ?: 0
    )
}

internal fun PlatformReservationsDto.toDepartureGroup(): PlatformReservationsEntity {
    return PlatformReservationsEntity(
        index = fetchIndex() ?: 0,
        platforms = fetchPlatforms().orEmpty().map { it.toDepartureInfo() }
    )
}

private fun PlatformDto.toDepartureInfo(): PlatformEntity {
    return PlatformEntity(
        title = fetchTitle().orEmpty(),
        icon = fetchIcon().orEmpty(),
        backgroundColor = fetchBackgroundColor().orEmpty(),
        borderColor = fetchBorderColor().orEmpty(),
        textColor = fetchTextColor().orEmpty(),
        reservationIndex = fetchReservationIndex() ?: 0,
        reservations = fetchReservations().orEmpty().map { it.toFilterSection() }
    )
}

private fun ReservationDto.toFilterSection(): ReservationEntity {
    return ReservationEntity(
        titles = getTitlesValue().orEmpty(),
        status = getStatusValue().orEmpty(),
        reservationDetailUrl = getReservationDetailUrlValue().orEmpty(),
        details = getDetailsValue().orEmpty().map { it.toReservationDetail() },
    )
}

private fun DetailDto.toReservationDetail(): DetailEntity {
    return DetailEntity(
        titleValue.orEmpty(),
        contentsValue.orEmpty(),
    )
}

private fun InfographicsDto.toTextSection(): InfographicsEntity {
    return InfographicsEntity(
        component1().orEmpty().map { it.toTextItem() }
    )
}

private fun InfographicsDto.BannerItem.toTextItem(): BannerItemEntity {
    return BannerItemEntity(
        promotionCodeValue = component1().orEmpty(),
        bannerLinkValue = component2().orEmpty(),
        bannerImgUrlValue = component3().orEmpty(),
        bannerTitleValue = component4().orEmpty(),
    )
}

private fun MyPlannerItemDto.toPriceBreakdown(): MyPlannerItemEntity {
    return MyPlannerItemEntity(
        dayAndNightValue = getDayAndNightValue().orEmpty(),
        detailUrlValue = getDetailUrlValue().orEmpty(),
        idValue = getIdValue().orEmpty(),
        likeCountValue = getLikeCountValue().orEmpty(),
        locationValue = getLocationValue().orEmpty(),
        moreUrlValue = getMoreUrlValue().orEmpty(),
        isPublishedValue = isPublishedValue ?: false,
        replyCountValue = getReplyCountValue().orEmpty(),
        thumbnailValue = getThumbnailValue().orEmpty(),
        titleValue = getTitleValue().orEmpty(),
    )
}

internal fun SpotDto.toRateGroup(): SpotEntity {
    return SpotEntity(currentIndexValue ?: 0, orderUrlValue.orEmpty(), titleValue.orEmpty(), itemsValue.orEmpty().map { it.toRateItem() })
}

private fun SpotDto.Item.toRateItem(): SpotItemEntity {
    return SpotItemEntity(
        title.orEmpty(),
        mainImage.orEmpty(),
        detailUrl.orEmpty(),
        reservationUrl.orEmpty(),
        scheduleText.orEmpty(),
        productTypeText.orEmpty(),
        bulletBgColor.orEmpty(),
        bulletTitle.orEmpty()
    )
}
