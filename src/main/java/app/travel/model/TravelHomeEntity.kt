/*
 * Models one travel home screen as an immutable Kotlin data class: a required header plus about
 * thirty optional sections, each of which may be absent. Callers build it with named arguments and
 * read the fields directly; no field is computed from another and no call order applies. Because
 * the class overrides toString, the compiler-generated string form is replaced, while equals,
 * hashCode, copy and the component functions are still generated over every constructor property.
 * The string form uses the name RaldaTroEntity rather than the class name, so log searches should
 * look for that name.
 */
package app.travel.model

import app.attribute.review.AttributeReviewsEntity
import feed.model.FeedEntity
import spot2.SpotEntity

/**
 * Only header has no default, so TravelHomeEntity(header = h) is the smallest valid instance:
 * renderOrder is an empty list and every other field is null. Absent list sections are null rather
 * than empty, so code must tell null apart from an empty list. Both infographics and
 * simplehomeEventBanners hold the same type. A new property also has to be added to the
 * hand-written toString by hand, or it will not appear in the string form.
 */
data class TravelHomeEntity(
    val tag: TagEntity? = null,
    val renderOrder: List<String> = emptyList(),
    val header: HeaderEntity,
    val monthlyWeather: List<MonthlyWeatherEntity>? = null,
    val reservationStatus: ReservationStatusEntity? = null,
    val manager: ManagerEntity? = null,
    val countryInfos: List<CountryInfoEntity>? = null,
    val preDepartureInfos: PreDepartureInfoEntity? = null,
    val airlineInfos: AirlineInfoEntity? = null,
    val meetingPoint: MeetingPointEntity? = null,
    val scheduleSummary: ScheduleSummaryEntity? = null,
    val dailyWeather: List<DailyWeatherEntity>? = null,
    val schedules: SchedulesEntity? = null,
    val sights: List<SightEntity>? = null,
    val localExpressions: List<LocalExpressionEntity>? = null,
    val recommendLandmarks: RecommendLandmarkEntity? = null,
    val tourConductor: TourConductorEntity? = null,
    val reviews: ReviewsEntity? = null,
    val attributeReviews: AttributeReviewsEntity? = null,
    val recommendTravels: List<RecommendTravel>? = null,
    val travelStyleTest: String? = null,
    val recommendProducts: RecommendProductsEntity? = null,
    val aiChatConsultation: AiChatConsultationEntity? = null,
    val recommendOpenChats: RecommendOpenChatsEntity? = null,
    val recommendShortForms: List<RecommendShortFormEntity>? = null,
    val banners: List<BannerEntity>? = null,
    val recommendPlanners: RecommendPlannersEntity? = null,
    val platformReservations: PlatformReservationsEntity? = null,
    val infographics: InfographicsEntity? = null,
    val simplehomeEventBanners: InfographicsEntity? = null,
    val myPlanner: MyPlannerItemEntity? = null,
    val spot: SpotEntity? = null,
    val feed: FeedEntity? = null,
    val ad: AdInfoEntity? = null
) {
    // Keeps the original entity name in the string form.
    override fun toString(): String =
        "RaldaTroEntity(tag=$tag, renderOrder=$renderOrder, header=$header, monthlyWeather=$monthlyWeather" +
            ", reservationStatus=$reservationStatus, manager=$manager, countryInfos=$countryInfos" +
            ", preDepartureInfos=$preDepartureInfos, airlineInfos=$airlineInfos, meetingPoint=$meetingPoint" +
            ", scheduleSummary=$scheduleSummary, dailyWeather=$dailyWeather, schedules=$schedules, sights=$sights" +
            ", localExpressions=$localExpressions, recommendLandmarks=$recommendLandmarks" +
            ", tourConductor=$tourConductor, reviews=$reviews, attributeReviews=$attributeReviews" +
            ", recommendTravels=$recommendTravels, travelStyleTest=$travelStyleTest" +
            ", recommendProducts=$recommendProducts, aiChatConsultation=$aiChatConsultation" +
            ", recommendOpenChats=$recommendOpenChats, recommendShortForms=$recommendShortForms, banners=$banners" +
            ", recommendPlanners=$recommendPlanners, platformReservations=$platformReservations" +
            ", infographics=$infographics, simplehomeEventBanners=$simplehomeEventBanners, myPlanner=$myPlanner" +
            ", spot=$spot, feed=$feed, ad=$ad)"
}
