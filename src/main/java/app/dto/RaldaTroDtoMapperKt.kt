/*
 * Converts a nullable network response tree into non-null entity objects for the travel home
 * screen. The entry point, toProduct, walks each top-level section and hands it to a private
 * per-section mapper, which in turn maps its nested lists through smaller item mappers, so data
 * flows strictly downward from the response to its leaves. Each mapper is a pure function with no
 * shared state, and the calls need no particular order. Absent top-level sections stay null in the
 * result, while fields inside a present section are replaced by empty strings, empty lists, zero
 * or false.
 */
package app.dto

import app.attribute.review.AttributeReviewsEntity
import app.data.feed.FeedDto
import app.review.AttributeReviewsDto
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
import app.travel.model.HeaderEntity.GreetingEntity
import app.travel.model.InfographicsEntity.BannerItemEntity
import dto.RecommendOpenChatsContentDto
import dto.RecommendOpenChatsDto
import dto.RecommendPlannersDto
import dto.RecommendProductsDto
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
import app.travel.model.RecommendTravel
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
    // Optional sections use safe calls, so a missing section stays null rather than becoming an
    // empty default, and list sections keep their order and count one to one. The header is mapped
    // without a safe call because its mapper takes a non-null receiver. travelStyleTest is copied
    // as is, and infographics and simplehomeEventBanners both go through the same toTextSection
    // mapper.
    return TravelHomeEntity(
        tag = tag?.toBannerInfo(),
        renderOrder = renderOrder.orEmpty(),
        header = header.toRegionInfo(),
        monthlyWeather = monthlyWeather?.map { it.toVariantItem() },
        manager = manager?.toHeaderInfo(),
        reservationStatus = reservationStatus?.toRoomDetail(),
        countryInfos = countryInfos?.map { it.toItemSummary() },
        preDepartureInfos = preDepartureInfos?.toPackageGroup(),
        airlineInfos = airlineInfos?.toDescription(),
        meetingPoint = meetingPoint?.toFooterInfo(),
        scheduleSummary = scheduleSummary?.toTagGroup(),
        dailyWeather = dailyWeather?.map { it.toSectionGroup() },
        schedules = schedules?.toSeatGroup(),
        sights = sights?.map { it.toSeatOption() },
        localExpressions = localExpressions?.map { it.toMarkItem() },
        recommendLandmarks = recommendLandmarks?.toItemGroup(),
        tourConductor = tourConductor?.toBadgeInfo(),
        reviews = reviews?.toCouponInfo(),
        attributeReviews = attributeReviews?.toFareGroup(),
        recommendTravels = recommendTravels?.map { it.toPromotion() },
        travelStyleTest = travelStyleTest,
        recommendProducts = recommendProducts?.toOptionGroup(),
        aiChatConsultation = aiChatConsultation?.toThumbnail(),
        recommendOpenChats = recommendOpenChats?.toPlanList(),
        recommendShortForms = recommendShortForms?.map { it.toTermsInfo() },

        banners = banners?.map { it.toMediaInfo() },

        recommendPlanners = recommendPlanners?.toSchedule(),
        platformReservations = platformReservations?.toDepartureGroup(),
        infographics = infographics?.toTextSection(),
        simplehomeEventBanners = simplehomeEventBanners?.toTextSection(),
        myPlanner = myPlanner?.toPriceBreakdown(),
        spot = spot?.toRateGroup(),
        feed = feed?.toDetailMap(),
        ad = ad?.toLinkInfo()
    )
}

/**
 * Builds a TagEntity from three strings, each null replaced by an empty string.
 */
private fun TagDto.toBannerInfo(): TagEntity {
    // The arguments are positional, so their order must match the entity's parameter order;
    // swapping two String fields would still compile and silently mix up the codes.
    return TagEntity(
        reservationCode.orEmpty(),
        reservationType.orEmpty(),
        packageProductCode.orEmpty()
    )
}

/**
 * Wraps the ad id in an AdInfoEntity, with an empty string when the id is missing.
 */
private fun AdInfoDto.toLinkInfo(): AdInfoEntity {
    return AdInfoEntity(
        adId.orEmpty()
    )
}

/**
 * A missing hourly list becomes an empty list, so callers can iterate without a null check; each
 * hourly entry keeps its position.
 */
private fun DailyWeatherDto.toSectionGroup(): DailyWeatherEntity {
    return DailyWeatherEntity(
        city = city.orEmpty(),
        date = date.orEmpty(),
        hourlyWeather = hourlyWeather.orEmpty().map { it.toLinkItem() }
    )
}

/**
 * All three hourly values are strings here, so a missing temperature becomes an empty string
 * rather than zero.
 */
private fun HourlyWeatherDto.toLinkItem(): HourlyWeatherEntity {
    return HourlyWeatherEntity(
        temperature = temperature.orEmpty(),
        time = time.orEmpty(),
        status = status.orEmpty()
    )
}

/**
 * Integer averages fall back to 0 and temperatures to 0f. A missing reading is therefore
 * indistinguishable from a real zero: a city with no highestTemperature reads as 0.0.
 */
private fun MonthlyWeatherDto.toVariantItem(): MonthlyWeatherEntity {
    return MonthlyWeatherEntity(
        averagePrecipitation = averagePrecipitation ?: 0,
        averageRainyDay = averageRainyDay ?: 0,
        city = city.orEmpty(),
        country = country.orEmpty(),
        highestTemperature = highestTemperature ?: 0f,
        lowestTemperature = lowestTemperature ?: 0f,
        summary = summary.orEmpty(),
        title = title.orEmpty()
    )
}

/**
 * Positional mapping of the header; the eight arguments must stay in the entity's declared order.
 */
private fun HeaderDto.toRegionInfo(): HeaderEntity {
    return HeaderEntity(
        status.orEmpty(),
        dDay.orEmpty(),
        visitCities.orEmpty(),
        startTravelDate.orEmpty(),
        endTravelDate.orEmpty(),
        reservationDetailUrl.orEmpty(),
        greeting?.toContactInfo() ?: GreetingEntity("", "", ""),
        title.orEmpty()
    )
}

/**
 * Maps the greeting's two pronunciations and its origin positionally, each defaulting to an empty
 * string.
 */
private fun GreetingDto.toContactInfo(): GreetingEntity {
    return GreetingEntity(
        pronunciationNative.orEmpty(), pronunciationKr.orEmpty(), origin.orEmpty()
    )
}

/**
 * Copies the manager name and phone number, replacing nulls with empty strings.
 */
private fun ManagerDto.toHeaderInfo(): ManagerEntity {
    return ManagerEntity(
        managerName = managerName.orEmpty(),
        managerTel = managerTel.orEmpty()
    )
}

/**
 * Each status flag defaults to false, so a missing flag reads as not yet done: an absent
 * isPaymentComplete shows payment as incomplete. Traveler counts default to 0, so a missing
 * minimum and current count both read as 0.
 */
private fun ReservationStatusDto.toRoomDetail(): ReservationStatusEntity {
    return ReservationStatusEntity(
        status = status.orEmpty(),
        tourConductorName = tourConductorName.orEmpty(),
        tourConductorTel = tourConductorTel.orEmpty(),
        openChatLink = openChatLink.orEmpty(),
        minTravelerCount = minTravelerCount ?: 0,
        currentTravelerCount = currentTravelerCount ?: 0,
        isContractSigned = isContractSigned ?: false,
        contractLink = contractLink.orEmpty(),
        isPaymentComplete = isPaymentComplete ?: false,
        paymentLink = paymentLink.orEmpty(),
        isTravelerInfoSubmitted = isTravelerInfoSubmitted ?: false,
        travelerInfoLink = travelerInfoLink.orEmpty()
    )
}

/**
 * timeDifferent is the only numeric field and falls back to 0, which reads the same as no time
 * difference; every other field is a string defaulting to empty.
 */
private fun CountryInfoDto.toItemSummary(): CountryInfoEntity {
    return CountryInfoEntity(
        country = country.orEmpty(),
        city = city.orEmpty(),
        localDate = localDate.orEmpty(),
        localTime = localTime.orEmpty(),
        timeDifferent = timeDifferent ?: 0,
        flightTime = flightTime.orEmpty(),
        voltage = voltage.orEmpty(),
        visa = visa.orEmpty(),
        exchangeRateUnit = exchangeRateUnit.orEmpty(),
        exchangeRate = exchangeRate.orEmpty()
    )
}

/**
 * Guidelines go through the shared toDetailSection, the same path airline info uses, so any change
 * there affects both sections.
 */
private fun PreDepartureInfoDto.toPackageGroup(): PreDepartureInfoEntity {
    return PreDepartureInfoEntity(title.orEmpty(), borderGuidelines.orEmpty().map { it.toDetailSection() })

}

/**
 * Internal so it can be reused outside this file; it maps a guide into a title plus contents, and
 * each content item in turn maps its links, giving three levels from guideline to link.
 */
internal fun GuideDto.toDetailSection(): BorderGuideLinesEntity {
    return BorderGuideLinesEntity(title.orEmpty(), contents.orEmpty().map { it.toDetailItem() })
}

/**
 * A null links list becomes empty, so a content item always carries a list even when it has no
 * links.
 */
internal fun ContentDto.toDetailItem(): ContentEntity {
    return ContentEntity(
        title = title.orEmpty(),
        content = content.orEmpty(),
        links = links.orEmpty().map { it.toTagItem() }
    )
}

/**
 * Positional mapping of keyword, link and tag, in that order.
 */
private fun LinkDto.toTagItem(): LinkEntity {
    return LinkEntity(
        keyword.orEmpty(),
        link.orEmpty(),
        tag.orEmpty()
    )
}

/**
 * Reuses toDetailSection for the airline's guidelines, so airline and pre-departure guides share
 * one mapping shape.
 */
private fun AirlineInfoDto.toDescription(): AirlineInfoEntity {
    return AirlineInfoEntity(
        title.orEmpty(),
        logo.orEmpty(),
        name.orEmpty(),
        borderGuidelines.orEmpty().map { it.toDetailSection() },
    )
}

/**
 * Copies the meeting location, map image, date-time text, title and content, each defaulting to an
 * empty string.
 */
private fun MeetingPointDto.toFooterInfo(): MeetingPointEntity {
    return MeetingPointEntity(
        location = location.orEmpty(),
        mapImage = mapImage.orEmpty(),
        meetDateTime = meetDateTime.orEmpty(),
        title = title.orEmpty(),
        content = content.orEmpty(),
    )
}

/**
 * Positional: both links come first and the mapped schedule list last; a null schedule list
 * becomes empty.
 */
private fun ScheduleSummaryDto.toTagGroup(): ScheduleSummaryEntity {
    return ScheduleSummaryEntity(
        scheduleDetailLink.orEmpty(), scheduleDetailDownloadLink.orEmpty(), schedules.orEmpty().map { it.toScheduleItem() },
    )
}

/**
 * sights is passed through with orEmpty only, so its items are not converted by a mapper here.
 */
private fun ScheduleDto.toScheduleItem(): ScheduleEntity {
    return ScheduleEntity(
        city.orEmpty(),
        summary.orEmpty(),
        sights.orEmpty(),
    )
}

/**
 * Reached only from toOfferItem, as the innermost level of the day-by-day schedule; images
 * defaults to an empty collection.
 */
private fun ScheduleDetailDto.toTagInfo(): ScheduleDetailEntity {
    return ScheduleDetailEntity(
        title.orEmpty(),
        subTitle.orEmpty(),
        content.orEmpty(),
        images.orEmpty(),
    )
}

/**
 * currentDay falls back to 0 when missing, and each daily content is mapped in order through
 * toCategoryGroup.
 */
private fun SchedulesDto.toSeatGroup(): SchedulesEntity {
    return SchedulesEntity(
        currentDay = currentDay ?: 0,
        contents = contents.orEmpty().map { it.toCategoryGroup() }
    )
}

/**
 * One day holds its label and the list of entries for that day, mapped through toOfferItem.
 */
private fun DailyScheduleDto.toCategoryGroup(): DailyScheduleEntity {
    return DailyScheduleEntity(day.orEmpty(),
        schedulesByDay.orEmpty().map { it.toOfferItem() }
    )

}

/**
 * Five positional arguments, with the mapped details last; the chain here runs schedules, then
 * days, then entries, then details.
 */
private fun ScheduleByDayDto.toOfferItem(): ScheduleByDayEntity {
    return ScheduleByDayEntity(type.orEmpty(), theme.orEmpty(), memoTitle.orEmpty(),
        memo.orEmpty(), details.orEmpty().map { it.toTagInfo() })
}

/**
 * Same four-field shape as the schedule detail mapping, but used for the top-level sights list.
 */
private fun SightDto.toSeatOption(): SightEntity {
    return SightEntity(title.orEmpty(),
        subTitle.orEmpty(),
        content.orEmpty(),
        images.orEmpty(),
    )
}

/**
 * Maps a local expression's type, native pronunciation, Korean pronunciation and origin
 * positionally.
 */
private fun LocalExpressionDto.toMarkItem(): LocalExpressionEntity {
    return LocalExpressionEntity(type.orEmpty(),
        pronunciationNative.orEmpty(),
        pronunciationKr.orEmpty(),
        origin.orEmpty(),
    )
}

/**
 * The more-link comes first and the mapped landmarks second, matching the entity's positional
 * order.
 */
private fun RecommendLandmarkDto.toItemGroup(): RecommendLandmarkEntity {
    return RecommendLandmarkEntity(moreUrl.orEmpty(),
        landmarks.orEmpty().map { it.toScoreInfo() },
    )
}

/**
 * A missing rating becomes 0.0f, which looks the same as a landmark rated zero.
 */
private fun LandmarkDto.toScoreInfo(): LandmarkEntity {
    return LandmarkEntity(
        name.orEmpty(),
        type.orEmpty(),
        rating ?: 0.0f,
        url.orEmpty(),
        images.orEmpty(),
    )
}

/**
 * Copies the conductor's name, phone number and open chat link, each defaulting to an empty
 * string.
 */
private fun TourConductorDto.toBadgeInfo(): TourConductorEntity {
    return TourConductorEntity(tourConductorName.orEmpty(),
        tourConductorTel.orEmpty(),
        openChatLink.orEmpty(),
    )
}

/**
 * Review texts default to empty and completion flags to false, so a missing flag shows the review
 * as not yet written.
 */
private fun ReviewsDto.toCouponInfo(): ReviewsEntity {
    return ReviewsEntity(
        guideReview = guideReview.orEmpty(),
        guideReviewComplete = guideReviewComplete ?: false,
        travelReview = travelReview.orEmpty(),
        travelReviewComplete = travelReviewComplete ?: false
    )
}

/**
 * Title and subtitle come first, then each item mapped through toFareDetail.
 */
private fun AttributeReviewsDto.toFareGroup(): AttributeReviewsEntity {
    return AttributeReviewsEntity(
        title.orEmpty(),
        subTitle.orEmpty(),
        items.orEmpty().map { it.toFareDetail() },
    )
}

/**
 * reviewed defaults to false, so an item with no status is shown as still open for review.
 */
private fun AttributeReviewsDto.Item.toFareDetail(): AttributeReviewsEntity.ItemEntity {
    return AttributeReviewsEntity.ItemEntity(
        reviewName.orEmpty(),
        date.orEmpty(),
        buttonTitle.orEmpty(),
        reviewUrl.orEmpty(),
        reviewed ?: false,
    )
}

/**
 * The incoming isAddedSpot feeds the entity's addedSpot, defaulting to false.
 */
private fun RecommendTravelsDto.toPromotion(): RecommendTravel {
    return RecommendTravel(
        code = code.orEmpty(),
        areaId = areaId.orEmpty(),
        title = title.orEmpty(),
        name = name.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        url = url.orEmpty(),
        addedSpot = isAddedSpot ?: false
    )
}

/**
 * The product fields are passed positionally in the order thumbnail, type, title, price, url;
 * price is handled as a string, so a missing price becomes empty rather than zero.
 */
private fun ProductDto.toPriceInfo(): ProductEntity {
    return ProductEntity(
        thumbnail.orEmpty(),
        type.orEmpty(),
        title.orEmpty(),
        price.orEmpty(),
        url.orEmpty(),
        logger
    )
}

/**
 * Maps the title and each product through toPriceInfo, keeping product order.
 */
private fun RecommendProductsDto.toOptionGroup(): RecommendProductsEntity {
    return RecommendProductsEntity(
        title.orEmpty(),
        products.orEmpty().map { it.toPriceInfo() },
    )
}

/**
 * Keeps only the consultation url, defaulting to an empty string.
 */
private fun AiChatConsultationDto.toThumbnail(): AiChatConsultationEntity {
    return AiChatConsultationEntity(
        url.orEmpty()
    )
}

/**
 * A missing feed map becomes an empty map; mapValues keeps every key and maps each value. For
 * example, {a: null, b: [x]} becomes {a: [], b: [mapped x]}, so a city key with no feed list still
 * appears with an empty list.
 */
private fun FeedDto.toDetailMap(): FeedEntity {
    return FeedEntity(
        title.orEmpty(), defaultCity.orEmpty(), city.orEmpty(), feeds.orEmpty().mapValues {
            // The inner lambda's it shadows the outer map-entry it, so inside it refers to a
            // single feed item.
            it.value.orEmpty().map {
                it.toAmenityItem()
            }
        }
    )
}

/**
 * level and viewCount fall back to 0; the remaining seven fields are strings defaulting to empty.
 */
private fun FeedDto.FeedItem.toAmenityItem(): FeedEntity.FeedItemEntity {
    return FeedEntity.FeedItemEntity(
        profileImage = profileImage.orEmpty(),
        profileNickname = profileNickname.orEmpty(),
        introduction = introduction.orEmpty(),
        level = level ?: 0,
        feedId = feedId.orEmpty(),
        content = content.orEmpty(),
        thumbnailPath = thumbnailPath.orEmpty(),
        viewCount = viewCount ?: 0,
        feedClickUrl = feedClickUrl.orEmpty()
    )
}

/**
 * index defaults to 0, which points at the first content entry when it is used as a position.
 */
private fun RecommendOpenChatsDto.toPlanList(): RecommendOpenChatsEntity {
    return RecommendOpenChatsEntity(
        contents = contents.orEmpty().map { it.toPlanDetail() },
        index = index ?: 0
    )
}

/**
 * A missing numeric id becomes 0, so several entries lacking ids would all share id 0.
 */
private fun RecommendOpenChatsContentDto.toPlanDetail(): RecommendOpenChatsContentEntity {
    return RecommendOpenChatsContentEntity(
        id = id ?: 0,
        city = city.orEmpty(),
        moreOpenchatUrl = moreOpenchatUrl.orEmpty(),
        chattingRooms = chattingRooms.orEmpty().map { it.toPriceItem() }
    )
}

/**
 * id, userCount and lastUpdatedDateTime fall back to 0, and the text fields to empty strings.
 */
private fun ChatRoomItemDto.toPriceItem(): ChatRoomItemEntity {
    return ChatRoomItemEntity(
        id = id ?: 0,
        title = title.orEmpty(),
        location = location.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        userCount = userCount ?: 0,
        lastUpdatedDateTime = lastUpdatedDateTime ?: 0
    )
}

/**
 * Each city's short forms are mapped in order through toNotice.
 */
private fun RecommendShortFormDto.toTermsInfo(): RecommendShortFormEntity {
    return RecommendShortFormEntity(
        city = city.orEmpty(),
        moreUrl = moreUrl.orEmpty(),
        shortForms = shortForms.orEmpty().map { it.toNotice() }
    )
}

/**
 * Unlike most nested fields, product stays null when missing instead of being defaulted, so
 * consumers must still handle a short form without a product.
 */
private fun RecommendShortFormDto.ShortFormDto.toNotice(): RecommendShortFormEntity.ShortFormEntity {
    return RecommendShortFormEntity.ShortFormEntity(
        product = product?.toNoticeItem(),
        tags = tags.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        title = title.orEmpty(),
        viewCount = viewCount ?: 0,
        url = url.orEmpty(),
        id = id.orEmpty()
    )
}

/**
 * isPrice defaults to false when the flag is absent.
 */
private fun RecommendShortFormDto.ShortFormDto.ShortFormProductDto.toNoticeItem(): RecommendShortFormEntity.ShortFormEntity.ShortFormProductEntity {
    return RecommendShortFormEntity.ShortFormEntity.ShortFormProductEntity(
        description = description.orEmpty(),
        name = name.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        isPrice = isPrice ?: false
    )
}

/**
 * Positional order is image url, link url, then name.
 */
private fun BannerDto.toMediaInfo(): BannerEntity {
    return BannerEntity(
        imageUrl.orEmpty(),
        url.orEmpty(),
        name.orEmpty(),
    )
}

/**
 * index defaults to 0, and each content block is mapped through toScheduleDay.
 */
private fun RecommendPlannersDto.toSchedule(): RecommendPlannersEntity {
    return RecommendPlannersEntity(
        url = url.orEmpty(),
        index = index ?: 0,
        contents = contents.orEmpty().map { it.toScheduleDay() }
    )
}

/**
 * A planner block groups one city's more-link with its planners.
 */
private fun RecommendPlannersDto.ContentDto.toScheduleDay(): RecommendPlannersEntity.ContentEntity {
    return RecommendPlannersEntity.ContentEntity(
        city = city.orEmpty(),
        moreUrl = moreUrl.orEmpty(),
        planners = planners.orEmpty().map { it.toScheduleEntry() }
    )
}

/**
 * viewCount and copyCount go through orEmpty, so they fall back to empty rather than to zero; only
 * code defaults to 0.
 */
private fun RecommendPlannersDto.ContentDto.Planner.toScheduleEntry(): RecommendPlannersEntity.ContentEntity.PlannerEntity {
    return RecommendPlannersEntity.ContentEntity.PlannerEntity(
        title = title.orEmpty(),
        routeMap = routeMap.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        nickname = nickname.orEmpty(),
        profile = profile.orEmpty(),
        location = location.orEmpty(),
        detailUrl = detailUrl.orEmpty(),
        viewCount = viewCount.orEmpty(),
        copyCount = copyCount.orEmpty(),
        code = code ?: 0
    )
}

/**
 * Internal entry for the reservation section: index defaults to 0, and each platform is mapped
 * with its own reservations nested below it.
 */
internal fun PlatformReservationsDto.toDepartureGroup(): PlatformReservationsEntity {
    return PlatformReservationsEntity(
        index = index ?: 0,
        platforms = platforms.orEmpty().map { it.toDepartureInfo() }
    )
}

/**
 * Colors are kept as the raw strings from the response and become empty when missing;
 * reservationIndex defaults to 0.
 */
private fun PlatformDto.toDepartureInfo(): PlatformEntity {
    return PlatformEntity(
        title = title.orEmpty(),
        icon = icon.orEmpty(),
        backgroundColor = backgroundColor.orEmpty(),
        borderColor = borderColor.orEmpty(),
        textColor = textColor.orEmpty(),
        reservationIndex = reservationIndex ?: 0,
        reservations = reservations.orEmpty().map { it.toFilterSection() }
    )
}

/**
 * Each reservation carries its detail rows, mapped through toReservationDetail.
 */
private fun ReservationDto.toFilterSection(): ReservationEntity {
    return ReservationEntity(
        title = title.orEmpty(),
        status = status.orEmpty(),
        reservationDetailUrl = reservationDetailUrl.orEmpty(),
        details = details.orEmpty().map { it.toReservationDetail() },
    )
}

/**
 * Positional: the icon comes first, then contents, which defaults to an empty collection.
 */
private fun DetailDto.toReservationDetail(): DetailEntity {
    return DetailEntity(
        icon.orEmpty(),
        contents.orEmpty(),
    )
}

/**
 * Internal and shared by the infographics and event banner sections, so both map into the same
 * item shape.
 */
internal fun InfographicsDto.toTextSection(): InfographicsEntity {
    return InfographicsEntity(
        items.orEmpty().map { it.toTextItem() }
    )
}

/**
 * Copies each banner item's promotion code, mobile url, image url and title, each defaulting to an
 * empty string.
 */
private fun InfographicsDto.BannerItem.toTextItem(): BannerItemEntity {
    return BannerItemEntity(
        promotionCode = promotionCode.orEmpty(),
        mobileUrl = mobileUrl.orEmpty(),
        imageUrl = imageUrl.orEmpty(),
        title = title.orEmpty(),
    )
}

/**
 * Counts such as likeCount and replyCount go through orEmpty, so they fall back to empty rather
 * than zero; published defaults to false.
 */
private fun MyPlannerItemDto.toPriceBreakdown(): MyPlannerItemEntity {
    return MyPlannerItemEntity(
        dayAndNight = dayAndNight.orEmpty(),
        detailUrl = detailUrl.orEmpty(),
        id = id.orEmpty(),
        likeCount = likeCount.orEmpty(),
        location = location.orEmpty(),
        moreUrl = moreUrl.orEmpty(),
        published = published ?: false,
        replyCount = replyCount.orEmpty(),
        thumbnail = thumbnail.orEmpty(),
        title = title.orEmpty(),
    )
}

/**
 * Positional: currentIndex defaults to 0, then orderUrl, title and the mapped items.
 */
internal fun SpotDto.toRateGroup(): SpotEntity {
    return SpotEntity(currentIndex ?: 0, orderUrl.orEmpty(), title.orEmpty(), items.orEmpty().map { it.toRateItem() })
}

/**
 * Eight positional strings; they must stay in the entity's parameter order, since a swap between
 * any two would still compile.
 */
private fun SpotDto.Item.toRateItem(): SpotEntity.ItemEntity {
    return SpotEntity.ItemEntity(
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
