/*
 * Declares the backend endpoints the app calls through Retrofit, grouped by area in editor folds.
 * Retrofit builds the implementation, and each method maps an HTTP verb and path to a suspending
 * call whose decoded result type is given by its Continuation. Some requests carry fixed
 * No-Auth-Check or Login-Required headers. A few take a full URL per call instead of a fixed path.
 * Paths resolve against the base URL of the Retrofit instance that creates this service.
 */
package api;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.Query;
import app.auth3.RequestChangePasswordDto;
import app.auth3.RequestConnectLoginTypeDto;
import app.auth3.RequestLogin;
import app.auth3.ResponseAuth;
import app.auth3.ResponseChangePasswordDto;

import okhttp3.RequestBody;

import chatroom.LandmarkRecommendation;

import retrofit2.Response;

import app.dto.RaldaTroDto;
import app.dto.InfographicsDto;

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
import upload.SquadXUploadKey;
import upload.UploadResponse;
import cynodor.CynoDorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import org.jetbrains.annotations.NotNull;

/**
 * Nearly every method ends with a continuation parameter and is declared to return Object. Result
 * wrappers differ: some are Response around DataWrapper, some are NetworkResult, and a few are a bare
 * DTO or DataWrapper, so each caller must unwrap per method.
 */
public interface TravelApiService {
    /**
     * The map is sent as the body through the Retrofit body converter, and the DataWrapper payload
     * is typed Object, so callers get no typed fields back.
     */
    @PUT("/dcr/member/pedometer/step")
    Object updatePedometerStep(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super Response<DataWrapper<Object>>> continuation);

    /**
     * Each map entry becomes one query parameter, with its value turned into a string by Retrofit;
     * a null value makes Retrofit throw instead of sending the request.
     */
    @GET("/personal/raldatro/v2/init")
    Object getPersonalHomeInit(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super Response<DataWrapper<RaldaTroDto>>> continuation);

    /**
     * Because the result is Response around DataWrapper, a non-2xx status does not throw, and
     * callers check the status before reading the payload.
     */
    @GET("/dcr/home/simple")
    Object getHomeSimple(@NotNull Continuation<? super Response<DataWrapper<SimpleInitDto>>> continuation);

    /**
     * The result is a raw map inside Response, with no DataWrapper, so fields are read by key.
     */
    @POST("/accounts/my/user/nickName")
    Object updateNickName(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super Response<Map<String, Object>>> continuation);

    //<editor-fold desc="# PersonalizationApi">
    @DELETE("/personal/raldatro/v2/interest-travel-spot/{code}")
    Object deleteInterestTravelSpot(@Path("code") @NotNull String code, @NotNull Continuation<? super Response<DataWrapper<InfographicsDto>>> continuation);

    /**
     * This shares its base path with deleteInterestTravelSpot. That one puts the code in the path,
     * while this one sends a String-to-String map as the body.
     */
    @POST("/personal/raldatro/v2/interest-travel-spot")
    Object postInterestTravelSpot(@Body @NotNull HashMap<String, String> body, @NotNull Continuation<? super Response<DataWrapper<InfographicsDto>>> continuation);

    /**
     * NetworkResult holds GarvezaDto directly, with no DataWrapper layer between them.
     */
    @GET("/marketing/garveza/home")
    Object getTrafficHome(@NotNull Continuation<? super NetworkResult<GarvezaDto>> continuation);

    /**
     * The code goes out as a URL-encoded query parameter, so code "A1" yields
     * /dcr/instructions?code=A1.
     */
    @GET("/dcr/instructions")
    Object getInstructions(@Query("code") @NotNull String code, @NotNull Continuation<? super Response<DataWrapper<PedometerTermsDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# Auth 계열">
    @POST("/accounts/auth/login")
    @Headers("No-Auth-Check: true")
    Object login(@Body @NotNull RequestLogin requestLogin, @NotNull Continuation<? super Response<DataWrapper<ResponseAuth>>> continuation);

    /**
     * The String map is posted as the body, and the result is NetworkResult around DataWrapper, so
     * callers unwrap two layers.
     */
    @POST("/search/suggest")
    Object postSearchSuggest(@Body @NotNull HashMap<String, String> body, @NotNull Continuation<? super NetworkResult<DataWrapper<AutoCompleteKeywordDto>>> continuation);

    @POST("/accounts/auth/member/loginType/toggle")
    Object toggleLoginType(@Body @NotNull RequestConnectLoginTypeDto requestConnectLoginDto, @NotNull Continuation<? super NetworkResult<DataWrapper<SimpleResponse>>> continuation);

    /**
     * The result type has no Response or NetworkResult around the DataWrapper.
     */
    @POST("/accounts/auth/member/agreement")
    Object postAgreement(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super DataWrapper<ResponseAgreementData>> continuation);

    /**
     * This returns the same Response and DataWrapper around ResponseAuth as login and logout, so
     * one handler can read all three.
     */
    @GET("/accounts/auth/member/me")
    Object getMyMember(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super Response<DataWrapper<ResponseAuth>>> continuation);

    /**
     * It sends no body and carries the same No-Auth-Check header as login.
     */
    @POST("/accounts/auth/logout")
    @Headers("No-Auth-Check: true")
    Object logout(@NotNull Continuation<? super Response<DataWrapper<ResponseAuth>>> continuation);

    /**
     * This posts to the same path as changePasswordWithRequest but sends no body.
     */
    @POST("/accounts/auth/member/changePassword")
    Object changePassword(@NotNull Continuation<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> continuation);

    @POST("/accounts/auth/member/changePassword")
    Object changePasswordWithRequest(@Body @NotNull RequestChangePasswordDto requestChangePasswordDto, @NotNull Continuation<? super NetworkResult<DataWrapper<ResponseChangePasswordDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# 지역 location 계열">
    @GET("/personal/easyhome/{cityCode}/cities")
    Object getEasyHomeCities(@Path("cityCode") @NotNull String cityCode, @NotNull Continuation<? super Response<DataWrapper<SimpleCityDto>>> continuation);

    /**
     * Each Double is sent as its string form, so 37.5 goes out as "37.5" and 0.0001 goes out as
     * "1.0E-4".
     */
    @GET("/personal/locations")
    Object getLocations(@QueryMap @NotNull Map<String, Double> queryMap, @NotNull Continuation<? super Response<DataWrapper<SimpleLocationDto>>> continuation);

    /**
     * cityCode fills the path segment and is URL-encoded by Retrofit, as in getEasyHomeCities.
     */
    @GET("/personal/easyhome/{cityCode}/landmarks")
    Object getLandmarks(@Path("cityCode") @NotNull String cityCode, @NotNull Continuation<? super Response<DataWrapper<SimpleLandmarkDto>>> continuation);
    //</editor-fold>

    //<editor-fold desc="# common 계열">
    @GET
    @Headers("No-Auth-Check: true")
    Object searchByOperators(@Url @NotNull String url, @QueryMap @NotNull HashMap<String, String> queryMap, @Query("notoperatorIds") @NotNull List<String> notoperatorIds, @NotNull Continuation<? super NetworkResult<ThemeTypeShortFormDto>> continuation);

    /**
     * The caller gives the whole URL. The map entries are added first, then notoperatorIds is
     * repeated once per list element, so ["a","b"] adds notoperatorIds=a&notoperatorIds=b and an
     * empty list adds nothing. searchByOperators builds its request the same way and differs only
     * in result type.
     */
    @GET
    @Headers("No-Auth-Check: true")
    Object searchByOperatorIds(@Url @NotNull String url, @QueryMap @NotNull HashMap<String, String> queryMap, @Query("notoperatorIds") @NotNull List<String> notoperatorIds, @NotNull Continuation<? super NetworkResult<ShortFormDto>> continuation);

    /**
     * The body is decoded straight to SplashImageDto with no wrapper, so there is no Response to
     * check for the status.
     */
    @GET
    @Headers("No-Auth-Check: true")
    Object fetchUrl(@Url @NotNull String url, @NotNull Continuation<? super SplashImageDto> continuation);

    /**
     * The body comes back as a String, which needs the Retrofit instance to have a converter for
     * String responses.
     */
    @GET
    @Headers("No-Auth-Check: true")
    Object fetchPlainString(@Url @NotNull String url, @NotNull Continuation<? super String> continuation);

    /**
     * This is the only per-call URL method here without the No-Auth-Check header.
     */
    @GET
    Object fetchContent(@Url @NotNull String url, @NotNull Continuation<? super NetworkResult<ReviewDto>> continuation);

    /**
     * This is declared the same as EventApi.postKafkaEvent, with the same headers, a url-per-call
     * and a CynoDorData body, so the two stay interchangeable only if edited together.
     */
    @Headers({"Content-Type: application/vnd.kafka.json.v2+json", "Accept: application/vnd.kafka.v2+json", "No-Auth-Check: true"})
    @POST
    Object postKafkaEvent(@Url @NotNull String url, @Body @NotNull CynoDorData cynoDorData, @NotNull Continuation<? super Map<Object, ? extends Object>> continuation);

    /**
     * This is the only method that takes no continuation and returns Call directly, so it is
     * invoked differently from the rest.
     */
    @GET("/front/common/current-datetime")
    @Headers("No-Auth-Check: true")
    @NotNull
    Call<DataWrapper<String>> getCurrentDateTime();

    /**
     * Response wraps InitAppEntity directly with no DataWrapper, and every query value is a
     * String.
     */
    @GET("/dcr/init/app")
    @Headers("No-Auth-Check: true")
    Object getAppInit(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super Response<InitAppEntity>> continuation);

    /**
     * Response wraps OneLinkData directly, and the map is posted as the body.
     */
    @POST("/dcr/onelink")
    Object postOnelink(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super Response<OneLinkData>> continuation);
    //</editor-fold>

    //<editor-fold desc="# search 계열">
    @GET("/dcr/search/home")
    Object searchDcr(@QueryMap @NotNull Map<String, String> queryMap, @NotNull Continuation<? super NetworkResult<DataWrapper<SearchHomeDto>>> continuation);

    /**
     * Although its name starts with get, this is a POST with a String map body.
     */
    @POST("/search/popularKeyword/all")
    Object getPopularKeywords(@Body @NotNull HashMap<String, String> body, @NotNull Continuation<? super NetworkResult<DataWrapper<PopularKeywordAllDto>>> continuation);

    /**
     * The result is decoded straight to CitySearchData with no wrapper.
     */
    @GET("/dcr/category")
    Object getCategories(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super CitySearchData> continuation);

    /**
     * The result is decoded straight to CityResult with no wrapper.
     */
    @GET("/dcr/place/exhibit/search/area")
    Object getSearchArea(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super CityResult> continuation);
    //</editor-fold>

    //<editor-fold desc="# Draravex 계열">
    @GET("/front/draravex/core/broadcast/all")
    Object getBroadcastAll(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<DraraVexEntity>> continuation);

    /**
     * A FenroTiaCookieData object is posted as the body.
     */
    @POST("/front/draravex/core/broadcast/notification")
    Object postBroadcastNotification(@Body @NotNull FenroTiaCookieData fenroTiaCookieData, @NotNull Continuation<? super NetworkResult<LiveNotificationEntity>> continuation);

    @GET("/front/draravex/core/token")
    Object getLiveToken(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<LiveTokenEntity>> continuation);

    /**
     * Both ids fill path segments and the map adds query parameters, so "b1" and "p9" give
     * /front/draravex/core/broadcast/b1/product/p9 followed by the map entries.
     */
    @GET("/front/draravex/core/broadcast/{broadcastId}/product/{productId}")
    Object getProductDetail(@Path("broadcastId") @NotNull String broadcastId, @Path("productId") @NotNull String productId, @QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<LiveProductEntity>> continuation);

    /**
     * This is a GET with no parameters or body, so only the path selects the result.
     */
    @GET("/dcr/draravex/subscribe")
    Object subscribeDraravex(@NotNull Continuation<? super NetworkResult<LiveSubscribeDto>> continuation);
    //</editor-fold>

    //<editor-fold desc="# extibition & main top tab 계열">
    @GET("/front/exhibit/tabs")
    @Headers("No-Auth-Check: true")
    Object getExhibitTabs(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super Response<MainTab>> continuation);

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it against
     * the base URL's path instead of the host root.
     */
    @GET("front/exhibit/tabs/{tabId}")
    Object getExhibitTab(@Path("tabId") @NotNull String tabId, @QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<String>> continuation);

    @GET("/front/exhibit/pages/{mainHomeId}/schedules")
    Object getExhibitPageSchedules(@Path("mainHomeId") @NotNull String mainHomeId, @NotNull Continuation<? super NetworkResult<SchedulesDto>> continuation);

    /**
     * It returns a bare DataWrapper, so there is no Response or NetworkResult to check.
     */
    @GET("/front/exhibit-menu")
    Object getExhibitMenu(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super DataWrapper<MenuData>> continuation);

    /**
     * This shares the pages/{pageId} path with the next two methods and differs only in the last
     * segment.
     */
    @GET("/front/exhibit/pages/{pageId}/hot-places")
    Object getHotPlaces(@Path("pageId") @NotNull String pageId, @NotNull Continuation<? super NetworkResult<SydeLixEntity>> continuation);

    /**
     * Of the three pageId endpoints, only this one adds a query map.
     */
    @GET("/front/exhibit/pages/{pageId}/personalized-products")
    Object getPersonalizedProducts(@Path("pageId") @NotNull String pageId, @QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<NordeVexDto>> continuation);

    @GET("/front/exhibit/pages/{pageId}/recommend-exhibitions")
    Object getRecommendExhibitions(@Path("pageId") @NotNull String pageId, @NotNull Continuation<? super NetworkResult<RecommendDto>> continuation);

    /**
     * A POST with no body; the key comes back as SquadXUploadKey inside Response.
     */
    @POST("/dcr/reviews/uploadKey")
    Object getUploadKey(@NotNull Continuation<? super Response<SquadXUploadKey>> continuation);

    @Multipart
    @POST("/ice/svc/fileApiCategory/uploadFileApi?_siteId=cylevo")
    Object uploadFile(@Part("taskName") @NotNull RequestBody requestBody, @Part("deviceDivision") @NotNull RequestBody requestBody2, @Part @NotNull ArrayList<MultipartBody.Part> arrayList, @NotNull Continuation<? super Response<UploadResponse>> continuation);
    //</editor-fold>

    //<editor-fold desc="# belnefen 계열">
    @POST("/search-recommend/recommend/keyword")
    Object searchRecommendKeyword(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super NetworkResult<DataWrapper<RecommendedSearchWordDto>>> continuation);

    /**
     * The map is posted to the v3 path, and callers unwrap NetworkResult and then DataWrapper to
     * reach RecommendProductDto.
     */
    @POST("/search-recommend/v3/recommend/product")
    Object postRecommendProduct(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super NetworkResult<DataWrapper<RecommendProductDto>>> continuation);
    //</editor-fold>

    @GET("/ice/open/comSrhApiCategory/getListSrhTourApi")
    Object searchTourApi(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<DataWrapper<RecommendedExhibitionsDto>>> continuation);

    //<editor-fold desc="# 피드">
    @GET("/personal/feed/profile")
    Object getFeedProfile(@QueryMap @NotNull HashMap<String, String> queryMap, @NotNull Continuation<? super NetworkResult<DataWrapper<LandmarkRecommendation>>> continuation);

    /**
     * It takes no parameters, and the layout comes inside NetworkResult with no DataWrapper.
     */
    @GET("/personal/feed/main/home/layout")
    Object getMainHomeLayout(@NotNull Continuation<? super NetworkResult<CynodorFeedDto>> continuation);

    @GET("/personal/achieve/ranks/summary")
    Object getRankSummary(@NotNull Continuation<? super NetworkResult<CynodorRankingDto>> continuation);
    //</editor-fold>

    //<editor-fold desc="# 만보기">
    @GET("/dcr/member/pedometer/invitations")
    @Headers("Login-Required: true")
    Object getPedometerInvitations(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super NetworkResult<PedometerInvitationDetailsDto>> continuation);

    /**
     * Login-Required is set here and on four other pedometer calls, but not on the agreement calls
     * or updatePedometerStep.
     */
    @Headers("Login-Required: true")
    @POST("/dcr/member/pedometer/reward")
    Object postPedometerReward(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super NetworkResult<PedometerMileageDto>> continuation);

    /**
     * Each query value is an Object that Retrofit turns into a string.
     */
    @GET("/dcr/member/pedometer/reward/monthly-summary")
    @Headers("Login-Required: true")
    Object getPedometerMonthlySummary(@QueryMap @NotNull HashMap<String, Object> queryMap, @NotNull Continuation<? super NetworkResult<PedometerMissionCompleteDto>> continuation);

    /**
     * This shares its path with postPedometerAgreement: the GET reads a Boolean and the POST
     * changes it.
     */
    @GET("/dcr/member/pedometer/agreement")
    Object getAgreement(@NotNull Continuation<? super Response<DataWrapper<Boolean>>> continuation);

    /**
     * It sends no body and returns an untyped DataWrapper payload inside Response.
     */
    @POST("/dcr/member/pedometer/agreement")
    Object postPedometerAgreement(@NotNull Continuation<? super Response<DataWrapper<Object>>> continuation);

    /**
     * Unlike updatePedometerStep, the result is NetworkResult around DataWrapper instead of
     * Response.
     */
    @Headers("Login-Required: true")
    @POST("/dcr/member/pedometer")
    Object postPedometer(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super NetworkResult<DataWrapper<PedometerMainDto>>> continuation);

    /**
     * PedometerInvitationCodeDto comes inside NetworkResult with no DataWrapper.
     */
    @Headers("Login-Required: true")
    @POST("/dcr/member/pedometer/invitation-code")
    Object postPedometerInvitationCode(@Body @NotNull HashMap<String, Object> body, @NotNull Continuation<? super NetworkResult<PedometerInvitationCodeDto>> continuation);
    //</editor-fold>
}
