package api;

import app.auth3.RequestChangePasswordDto;
import app.auth3.RequestConnectLoginDto;
import app.auth3.RequestLogin;
import app.auth3.ResponseAuth;
import app.auth3.ResponseChangePasswordDto;

import bn.E_2;

import chatroom.LandmarkRecommendation;

import lp.t_2;

import app.dto.RaldaTroDto;
import app.dto.InfographicsResponse;

import api.response.DataWrapper;
import api.response.SimpleResponse;

import pedometer.PedometerInvitationCodeDto;
import pedometer.PedometerInvitationDetailsDto;
import pedometer.PedometerMainDto;
import pedometer.PedometerMileageDto;
import pedometer.PedometerMissionCompleteDto;
import pedometer.PedometerTermsDto;

import app.schedule.SchedulesDto;

import searchhome.AutoCompleteKeywordDto;
import searchhome.PopularKeywordAllDto;
import searchhome.RecommendProductDto;
import searchhome.RecommendedExhibitionsDto;
import searchhome.RecommendedSearchWordDto;
import searchhome.SearchHomeDto;

import app.fenrotia.FenroTiaCookieData;
import app.fenrotia.LiveNotificationEntity;

import app.onelink.OneLinkData;

import app.shortform.ShortFormDto;
import app.shortform.ThemeTypeShortFormDto;

import simplehome.SimpleCityDto;
import simplehome.SimpleInitDto;
import simplehome.SimpleLandmarkDto;
import simplehome.SimpleLocationDto;

import app.city.CitySearchData;
import app.splash.SplashImageDto;
import app.search.model.CityResult;
import sydelix.SydeLixEntity;
import belnefen.InitAppEntity;
import app.draravex.DraraVexEntity;
import app.draravex.LiveSubscribeDto;
import live.product.LiveProductEntity;
import live.token.LiveTokenEntity;
import app.exhibit.MenuData;
import app.cynodor.feed.CynodorFeedDto;
import app.cynodor.feed.CynodorRankingDto;
import taldatec.GarvezaDto;
import app.review2.ReviewDto;
import app.recommend.RecommendDto;
import nordevex.NordeVexDto;
import app.content.MainTab;
import agreement.ResponseAgreementData;
import upload.UploadKey;
import upload.UploadResponse;
import cynodor.CynoDorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import op.o_2;
import op.p_2;
import op.q_2;
import op.s_2;
import op.u_2;
import op.y_2;

import org.jetbrains.annotations.NotNull;

/**
 * Nearly every method ends with a continuation parameter and is declared to return Object. Result
 * wrappers differ: some are t_2 around DataWrapper, some are NetworkResult, and a few are a bare
 * DTO or DataWrapper, so each caller must unwrap per method.
 */
public interface TravelApiService {
    /**
     * Unlike the other pedometer calls lower down, this step update carries no Login-Required
     * header.
     */
    @p_2("/dcr/member/pedometer/step")
    @Go.l_2
    Object updatePedometerStep(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<DataWrapper<Object>>> continuation);

    @op.f_2("/personal/raldatro/v2/init")
    @Go.l_2
    Object getPersonalHomeInit(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<DataWrapper<RaldaTroDto>>> continuation);

    @op.f_2("/dcr/home/simple")
    @Go.l_2
    Object getHomeSimple(@NotNull Gk.c_2<? super t_2<DataWrapper<SimpleInitDto>>> continuation);

    /**
     * The result is a plain Map, not a DataWrapper, so fields are read by key.
     */
    @o_2("/accounts/my/user/nickName")
    @Go.l_2
    Object updateNickName(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<Map<String, Object>>> continuation);

    //<editor-fold desc="# PersonalizationApi">
    @op.b_2("/personal/raldatro/v2/interest-travel-spot/{code}")
    @Go.l_2
    Object getInterestTravelSpot(@s_2("code") @NotNull String str, @NotNull Gk.c_2<? super t_2<DataWrapper<InfographicsResponse>>> continuation);

    /**
     * This shares its base path with getInterestTravelSpot. That one puts the code in the path,
     * while this one sends a String-to-String map as the body.
     */
    @o_2("/personal/raldatro/v2/interest-travel-spot")
    @Go.l_2
    Object postInterestTravelSpot(@op.a_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super t_2<DataWrapper<InfographicsResponse>>> continuation);

    @op.f_2("/marketing/garveza/home")
    @Go.l_2
    Object getTrafficHome(@NotNull Gk.c_2<? super NetworkResult<GarvezaDto>> continuation);

    @op.f_2("/dcr/instructions")
    @Go.l_2
    Object getInstructions(@op.t_2("code") @NotNull String str, @NotNull Gk.c_2<? super t_2<DataWrapper<PedometerTermsDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# Auth 계열">
    @o_2("/accounts/auth/login")
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object login(@op.a_2 @NotNull RequestLogin requestLogin, @NotNull Gk.c_2<? super t_2<DataWrapper<ResponseAuth>>> continuation);

    @o_2("/search/suggest")
    @Go.l_2
    Object postSearchSuggest(@op.a_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<AutoCompleteKeywordDto>>> continuation);

    @o_2("/accounts/auth/member/loginType/toggle")
    @Go.l_2
    Object toggleLoginType(@op.a_2 @NotNull RequestConnectLoginDto requestConnectLoginDto, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<SimpleResponse>>> continuation);

    /**
     * The result type has no t_2 or NetworkResult around the DataWrapper.
     */
    @o_2("/accounts/auth/member/agreement")
    @Go.l_2
    Object postAgreement(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super DataWrapper<ResponseAgreementData>> continuation);

    @op.f_2("/accounts/auth/member/me")
    @Go.l_2
    Object getMyMember(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<DataWrapper<ResponseAuth>>> continuation);

    /**
     * Logout, like login, carries No-Auth-Check. getMyMember does not.
     */
    @o_2("/accounts/auth/logout")
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object logout(@NotNull Gk.c_2<? super t_2<DataWrapper<ResponseAuth>>> continuation);

    /**
     * Both changePassword methods target the same path and expect the same response type. This one
     * sends no request object, while changePasswordWithRequest sends a RequestChangePasswordDto.
     */
    @o_2("/accounts/auth/member/changePassword")
    @Go.l_2
    Object changePassword(@NotNull Gk.c_2<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> continuation);

    @o_2("/accounts/auth/member/changePassword")
    @Go.l_2
    Object changePasswordWithRequest(@op.a_2 @NotNull RequestChangePasswordDto requestChangePasswordDto, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# 지역 location 계열">
    @op.f_2("/personal/easyhome/{cityCode}/cities")
    @Go.l_2
    Object getEasyHomeCities(@s_2("cityCode") @NotNull String str, @NotNull Gk.c_2<? super t_2<DataWrapper<SimpleCityDto>>> continuation);

    /**
     * The query values are Doubles, and the map keys become the query parameter names.
     */
    @op.f_2("/personal/locations")
    @Go.l_2
    Object getLocations(@u_2 @NotNull Map<String, Double> map, @NotNull Gk.c_2<? super t_2<DataWrapper<SimpleLocationDto>>> continuation);

    @op.f_2("/personal/easyhome/{cityCode}/landmarks")
    @Go.l_2
    Object getLandmarks(@s_2("cityCode") @NotNull String str, @NotNull Gk.c_2<? super t_2<DataWrapper<SimpleLandmarkDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# common 계열">
    @op.f_2
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object searchByOperators(@y_2 @NotNull String str, @u_2 @NotNull HashMap<String, String> hashMap, @op.t_2("notoperatorIds") @NotNull List<String> list, @NotNull Gk.c_2<? super NetworkResult<ThemeTypeShortFormDto>> continuation);

    /**
     * This takes the same parameters as searchByOperators, including the notoperatorIds list, but
     * decodes into ShortFormDto instead of ThemeTypeShortFormDto. Choose the method whose response
     * type matches the endpoint the url points at.
     */
    @op.f_2
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object searchByOperatorIds(@y_2 @NotNull String str, @u_2 @NotNull HashMap<String, String> hashMap, @op.t_2("notoperatorIds") @NotNull List<String> list, @NotNull Gk.c_2<? super NetworkResult<ShortFormDto>> continuation);

    /**
     * fetchUrl, fetchPlainString and fetchContent have no fixed path, so the whole address comes
     * from str. Only the first two carry No-Auth-Check.
     */
    @op.f_2
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object fetchUrl(@y_2 @NotNull String str, @NotNull Gk.c_2<? super SplashImageDto> continuation);

    @op.f_2
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object fetchPlainString(@y_2 @NotNull String str, @NotNull Gk.c_2<? super String> continuation);

    @op.f_2
    @Go.l_2
    Object fetchContent(@y_2 @NotNull String str, @NotNull Gk.c_2<? super NetworkResult<ReviewDto>> continuation);

    /**
     * This is declared the same as EventApi.postKafkaEvent, with the same headers, a url-per-call
     * and a CynoDorData body, so the two stay interchangeable only if edited together.
     */
    @op.k_2({"Content-Type: application/vnd.kafka.json.v2+json", "Accept: application/vnd.kafka.v2+json", "No-Auth-Check: true"})
    @o_2
    @Go.l_2
    Object postKafkaEvent(@y_2 @NotNull String str, @op.a_2 @NotNull CynoDorData cynoDorData, @NotNull Gk.c_2<? super Map<Object, ? extends Object>> continuation);

    /**
     * This is the only method that takes no continuation and returns lp.b_2 directly, so it is
     * invoked differently from the rest.
     */
    @op.f_2("/front/common/current-datetime")
    @op.k_2("No-Auth-Check: true")
    @NotNull
    lp.b_2<DataWrapper<String>> getCurrentDateTime();

    /**
     * App init carries No-Auth-Check, like getExhibitTabs, and sends its map as query parameters.
     */
    @op.f_2("/dcr/init/app")
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object getAppInit(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super t_2<InitAppEntity>> continuation);

    @o_2("/dcr/onelink")
    @Go.l_2
    Object postOnelink(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<OneLinkData>> continuation);
    //</editor-fold>

    //<editor-fold desc="# search 계열">
    @op.f_2("/dcr/search/home")
    @Go.l_2
    Object searchDcr(@u_2 @NotNull Map<String, String> map, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<SearchHomeDto>>> continuation);

    @o_2("/search/popularKeyword/all")
    @Go.l_2
    Object getPopularKeywords(@op.a_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<PopularKeywordAllDto>>> continuation);

    @op.f_2("/dcr/category")
    @Go.l_2
    Object getCategories(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super CitySearchData> continuation);

    @op.f_2("/dcr/place/exhibit/search/area")
    @Go.l_2
    Object getSearchArea(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super CityResult> continuation);
    //</editor-fold>

    //<editor-fold desc="# Draravex 계열">
    @op.f_2("/front/draravex/core/broadcast/all")
    @Go.l_2
    Object getBroadcastAll(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<DraraVexEntity>> continuation);

    @o_2("/front/draravex/core/broadcast/notification")
    @Go.l_2
    Object postBroadcastNotification(@op.a_2 @NotNull FenroTiaCookieData fenroTiaCookieData, @NotNull Gk.c_2<? super NetworkResult<LiveNotificationEntity>> continuation);

    @op.f_2("/front/draravex/core/token")
    @Go.l_2
    Object getLiveToken(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<LiveTokenEntity>> continuation);

    /**
     * Both path values are Strings, so swapping them still compiles. The first is broadcastId, the
     * second productId. For example, ("B1", "P9") produces .../broadcast/B1/product/P9.
     */
    @op.f_2("/front/draravex/core/broadcast/{broadcastId}/product/{productId}")
    @Go.l_2
    Object getProductDetail(@s_2("broadcastId") @NotNull String str, @s_2("productId") @NotNull String str2, @u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<LiveProductEntity>> continuation);

    @op.f_2("/dcr/draravex/subscribe")
    @Go.l_2
    Object subscribeDraravex(@NotNull Gk.c_2<? super NetworkResult<LiveSubscribeDto>> continuation);
    //</editor-fold>

    //<editor-fold desc="# extibition & main top tab 계열">
    @op.f_2("/front/exhibit/tabs")
    @op.k_2("No-Auth-Check: true")
    @Go.l_2
    Object getExhibitTabs(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super t_2<MainTab>> continuation);

    @op.f_2("front/exhibit/tabs/{tabId}")
    @Go.l_2
    Object getExhibitTab(@s_2("tabId") @NotNull String str, @u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<String>> continuation);

    @op.f_2("/front/exhibit/pages/{mainHomeId}/schedules")
    @Go.l_2
    Object getExhibitPageSchedules(@s_2("mainHomeId") @NotNull String str, @NotNull Gk.c_2<? super NetworkResult<SchedulesDto>> continuation);

    /**
     * This returns DataWrapper directly, without NetworkResult.
     */
    @op.f_2("/front/exhibit-menu")
    @Go.l_2
    Object getExhibitMenu(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super DataWrapper<MenuData>> continuation);

    @op.f_2("/front/exhibit/pages/{pageId}/hot-places")
    @Go.l_2
    Object getHotPlaces(@s_2("pageId") @NotNull String str, @NotNull Gk.c_2<? super NetworkResult<SydeLixEntity>> continuation);

    @op.f_2("/front/exhibit/pages/{pageId}/personalized-products")
    @Go.l_2
    Object getPersonalizedProducts(@s_2("pageId") @NotNull String str, @u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<NordeVexDto>> continuation);

    @op.f_2("/front/exhibit/pages/{pageId}/recommend-exhibitions")
    @Go.l_2
    Object getRecommendExhibitions(@s_2("pageId") @NotNull String str, @NotNull Gk.c_2<? super NetworkResult<RecommendDto>> continuation);

    /**
     * The upload key call sends no body.
     */
    @o_2("/dcr/reviews/uploadKey")
    @Go.l_2
    Object getUploadKey(@NotNull Gk.c_2<? super t_2<UploadKey>> continuation);

    /**
     * _siteId is fixed in the path. taskName and deviceDivision go as separate named parts,
     * followed by the list of parts.
     */
    @op.l_2
    @o_2("/ice/svc/fileApiCategory/uploadFileApi?_siteId=cylevo")
    @Go.l_2
    Object uploadFile(@q_2("taskName") @NotNull E_2 requestBody, @q_2("deviceDivision") @NotNull E_2 requestBody2, @q_2 @NotNull ArrayList<bn.y_2.c_2> arrayList, @NotNull Gk.c_2<? super t_2<UploadResponse>> continuation);
    //</editor-fold>

    //<editor-fold desc="# belnefen 계열">
    @o_2("/search-recommend/recommend/keyword")
    @Go.l_2
    Object searchRecommendKeyword(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<RecommendedSearchWordDto>>> continuation);

    @o_2("/search-recommend/v3/recommend/product")
    @Go.l_2
    Object postRecommendProduct(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<RecommendProductDto>>> continuation);
    //</editor-fold>

    @op.f_2("/ice/open/comSrhApiCategory/getListSrhTourApi")
    @Go.l_2
    Object searchTourApi(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<RecommendedExhibitionsDto>>> continuation);

    //<editor-fold desc="# 피드">
    @op.f_2("/personal/feed/profile")
    @Go.l_2
    Object getFeedProfile(@u_2 @NotNull HashMap<String, String> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<LandmarkRecommendation>>> continuation);

    @op.f_2("/personal/feed/main/home/layout")
    @Go.l_2
    Object getMainHomeLayout(@NotNull Gk.c_2<? super NetworkResult<CynodorFeedDto>> continuation);

    @op.f_2("/personal/achieve/ranks/summary")
    @Go.l_2
    Object getRankSummary(@NotNull Gk.c_2<? super NetworkResult<CynodorRankingDto>> continuation);
    //</editor-fold>

    //<editor-fold desc="# 만보기">
    @op.f_2("/dcr/member/pedometer/invitations")
    @op.k_2("Login-Required: true")
    @Go.l_2
    Object getPedometerInvitations(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<PedometerInvitationDetailsDto>> continuation);

    /**
     * Only invitations, reward, monthly-summary, pedometer and invitation-code carry
     * Login-Required. The two agreement calls and the step update do not.
     */
    @op.k_2("Login-Required: true")
    @o_2("/dcr/member/pedometer/reward")
    @Go.l_2
    Object postPedometerReward(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<PedometerMileageDto>> continuation);

    @op.f_2("/dcr/member/pedometer/reward/monthly-summary")
    @op.k_2("Login-Required: true")
    @Go.l_2
    Object getPedometerMonthlySummary(@u_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<PedometerMissionCompleteDto>> continuation);

    /**
     * This shares its path with postPedometerAgreement. It reads a Boolean, while the other sends
     * nothing and returns a DataWrapper of Object.
     */
    @op.f_2("/dcr/member/pedometer/agreement")
    @Go.l_2
    Object getAgreement(@NotNull Gk.c_2<? super t_2<DataWrapper<Boolean>>> continuation);

    @o_2("/dcr/member/pedometer/agreement")
    @Go.l_2
    Object postPedometerAgreement(@NotNull Gk.c_2<? super t_2<DataWrapper<Object>>> continuation);

    @op.k_2("Login-Required: true")
    @o_2("/dcr/member/pedometer")
    @Go.l_2
    Object postPedometer(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<DataWrapper<PedometerMainDto>>> continuation);

    @op.k_2("Login-Required: true")
    @o_2("/dcr/member/pedometer/invitation-code")
    @Go.l_2
    Object postPedometerInvitationCode(@op.a_2 @NotNull HashMap<String, Object> hashMap, @NotNull Gk.c_2<? super NetworkResult<PedometerInvitationCodeDto>> continuation);
    //</editor-fold>
}
