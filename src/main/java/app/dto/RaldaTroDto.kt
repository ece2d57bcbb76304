package app.dto

import com.google.gson.annotations.SerializedName
import app.data.feed.FeedDto
import app.review.AttributeReviewsDto
import dto.RecommendOpenChatsDto
import dto.RecommendPlannersDto
import dto.RecommendProductsDto
import spot.SpotDto

/**
 * Only header has no default, so every construction must supply it; every other section defaults
 * to null, or to an empty list for renderOrder, so an absent section reads as null rather than
 * empty. Two properties differ from their SerializedName strings: recommendShortForms pairs with
 * "recommendShortples" and simplehomeEventBanners with "infographics2", sharing InfographicsDto
 * with infographics. Renaming a property leaves its string unchanged, so edit those strings
 * separately when needed.
 */
data class RaldaTroDto(
    @SerializedName("tag")
    val tag: TagDto? = null,
    @SerializedName("renderOrder")
    val renderOrder: List<String> = emptyList(),
    @SerializedName("header")
    val header: HeaderDto,
    @SerializedName("monthlyWeather")
    val monthlyWeather: List<MonthlyWeatherDto>? = null,
    @SerializedName("reservationStatus")
    val reservationStatus: ReservationStatusDto? = null,
    @SerializedName("manager")
    val manager: ManagerDto? = null,
    @SerializedName("countryInfos")
    val countryInfos: List<CountryInfoDto>? = null,
    @SerializedName("preDepartureInfos")
    val preDepartureInfos: PreDepartureInfoDto? = null,
    @SerializedName("airlineInfos")
    val airlineInfos: AirlineInfoDto? = null,
    @SerializedName("meetingPoint")
    val meetingPoint: MeetingPointDto? = null,
    @SerializedName("scheduleSummary")
    val scheduleSummary: ScheduleSummaryDto? = null,
    @SerializedName("dailyWeather")
    val dailyWeather: List<DailyWeatherDto>? = null,
    @SerializedName("schedules")
    val schedules: SchedulesDto? = null,
    @SerializedName("sights")
    val sights: List<SightDto>? = null,
    @SerializedName("localExpressions")
    val localExpressions: List<LocalExpressionDto>? = null,
    @SerializedName("recommendLandmarks")
    val recommendLandmarks: RecommendLandmarkDto? = null,
    @SerializedName("tourConductor")
    val tourConductor: TourConductorDto? = null,
    @SerializedName("reviews")
    val reviews: ReviewsDto? = null,
    @SerializedName("attributeReviews")
    val attributeReviews: AttributeReviewsDto? = null,
    @SerializedName("recommendTravels")
    val recommendTravels: List<RecommendTravelsDto>? = null,
    @SerializedName("travelStyleTest")
    val travelStyleTest: String? = null,
    @SerializedName("recommendProducts")
    val recommendProducts: RecommendProductsDto? = null,
    @SerializedName("aiChatConsultation")
    val aiChatConsultation: AiChatConsultationDto? = null,
    @SerializedName("recommendOpenChats")
    val recommendOpenChats: RecommendOpenChatsDto? = null,
    @SerializedName("recommendShortples")
    val recommendShortForms: List<RecommendShortFormDto>? = null,
    @SerializedName("banners")
    val banners: List<BannerDto>? = null,
    @SerializedName("recommendPlanners")
    val recommendPlanners: RecommendPlannersDto? = null,
    @SerializedName("platformReservations")
    val platformReservations: PlatformReservationsDto? = null,
    @SerializedName("infographics")
    val infographics: InfographicsDto? = null,
    @SerializedName("infographics2")
    val simplehomeEventBanners: InfographicsDto? = null,
    @SerializedName("myPlanner")
    val myPlanner: MyPlannerItemDto? = null,
    @SerializedName("spot")
    val spot: SpotDto? = null,
    @SerializedName("feed")
    val feed: FeedDto? = null,
    @SerializedName("ad")
    val ad: AdInfoDto? = null,
)
