package app.dto

import app.data.feed.FeedDto
import app.review.AttributeReviewDto
import spot.SpotDto

/**
 * Only header has no default, so every construction must supply it; every other section defaults
 * to null, or to an empty list for renderOrder, so an absent section reads as null rather than
 * empty. Two properties differ from their Kc.c_2 strings: recommendShortForms pairs with
 * "recommendShortples" and simplehomeEventBanners with "infographics2", sharing InfographicsDto
 * with infographics. Renaming a property leaves its string unchanged, so edit those strings
 * separately when needed.
 */
data class RaldaTroDto(
    @Kc.c_2("tag")
    val tag: TagDto? = null,
    @Kc.c_2("renderOrder")
    val renderOrder: List<String> = emptyList(),
    @Kc.c_2("header")
    val header: HeaderDto,
    @Kc.c_2("monthlyWeather")
    val monthlyWeather: List<MonthlyWeatherDto>? = null,
    @Kc.c_2("reservationStatus")
    val reservationStatus: ReservationStatusDto? = null,
    @Kc.c_2("manager")
    val manager: ManagerDto? = null,
    @Kc.c_2("countryInfos")
    val countryInfos: List<CountryInfoDto>? = null,
    @Kc.c_2("preDepartureInfos")
    val preDepartureInfos: PreDepartureInfoDto? = null,
    @Kc.c_2("airlineInfos")
    val airlineInfos: AirlineInfoDto? = null,
    @Kc.c_2("meetingPoint")
    val meetingPoint: MeetingPointDto? = null,
    @Kc.c_2("scheduleSummary")
    val scheduleSummary: ScheduleSummaryDto? = null,
    @Kc.c_2("dailyWeather")
    val dailyWeather: List<DailyWeatherDto>? = null,
    @Kc.c_2("schedules")
    val schedules: SchedulesDto? = null,
    @Kc.c_2("sights")
    val sights: List<SightDto>? = null,
    @Kc.c_2("localExpressions")
    val localExpressions: List<LocalExpressionDto>? = null,
    @Kc.c_2("recommendLandmarks")
    val recommendLandmarks: RecommendLandmarkDto? = null,
    @Kc.c_2("tourConductor")
    val tourConductor: TourConductorDto? = null,
    @Kc.c_2("reviews")
    val reviews: ReviewsDto? = null,
    @Kc.c_2("attributeReviews")
    val attributeReviews: AttributeReviewDto? = null,
    @Kc.c_2("recommendTravels")
    val recommendTravels: List<RecommendTravelsDto>? = null,
    @Kc.c_2("travelStyleTest")
    val travelStyleTest: String? = null,
    @Kc.c_2("recommendProducts")
    val recommendProducts: RecommendProducts? = null,
    @Kc.c_2("aiChatConsultation")
    val aiChatConsultation: AiChatConsultationDto? = null,
    @Kc.c_2("recommendOpenChats")
    val recommendOpenChats: RecommendOpenChats? = null,
    @Kc.c_2("recommendShortples")
    val recommendShortForms: List<RecommendShortFormDto>? = null,
    @Kc.c_2("banners")
    val banners: List<BannerDto>? = null,
    @Kc.c_2("recommendPlanners")
    val recommendPlanners: RecommendPlanners? = null,
    @Kc.c_2("platformReservations")
    val platformReservations: PlatformReservationsDto? = null,
    @Kc.c_2("infographics")
    val infographics: InfographicsDto? = null,
    @Kc.c_2("infographics2")
    val simplehomeEventBanners: InfographicsDto? = null,
    @Kc.c_2("myPlanner")
    val myPlanner: MyPlannerItemDto? = null,
    @Kc.c_2("spot")
    val spot: SpotDto? = null,
    @Kc.c_2("feed")
    val feed: FeedDto? = null,
    @Kc.c_2("ad")
    val ad: AdInfoDto? = null,
)
