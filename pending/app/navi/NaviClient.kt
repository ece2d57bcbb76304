package app.navi

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.DefaultValue
import app.util.common.JsonHelper
import com.kakao.sdk.common.model.ApplicationInfo
import com.kakao.sdk.common.model.ContextInfo
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.navi.model.KakaoNaviParams
import com.kakao.sdk.navi.model.Location
import com.kakao.sdk.navi.model.NaviOption
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * [KakaoNaviParams] 에 정의된 [NaviOption] 및 [Location] 정보로 Intent 를 생성하는 클라이언트입니다.
 */
class NaviClient
/**
 * 클라이언트를 생성합니다.
 * @param applicationInfo 어플리케이션 정보
 * @param contextInfo      컨텍스트 정보
 * @param hosts            사용할 호스트 정보
 */
constructor(
  private val applicationInfo: ApplicationInfo = DefaultValue.getApplicationContextInfo(),
  private val contextInfo: ContextInfo = DefaultValue.getApplicationContextInfo(),
  private val hosts: ServerHosts = DefaultValue.getHosts()
) {

  /**
   * 카카오내비 앱이 설치되어 있는 지 여부를 확인합니다.
   * @param context 앱의 context
   * @return 카카오내비 앱이 설치되어 있다면 true, 아니라면 false
   */
  fun d(context: Context): Boolean {
    // Either of the two packages counts as an installed navigation app.
    return context.packageManager.getLaunchIntentForPackage("com.locnall.KimGiSa") != null ||
      context.packageManager.getLaunchIntentForPackage("com.lguplus.navi") != null
  }

  /**
   * 인자로 전달된 목적지 위치 정보와 길 안내 옵션 정보를 가지고 카카오내비 앱 길 안내를 실행할 수 있는 Intent 를 생성합니다.
   * @param destination 목적지 위치 정보
   * @param option       길 안내 옵션 정보
   * @param viaList      길 안내에 사용할 경로 지점 정보
   * @return 길 안내를 실행할 수 있는 Intent
   */
  @JvmOverloads
  fun g(
    destination: Location,
    option: NaviOption? = null,
    viaList: List<Location>? = null
  ): Intent {
    val uri: Uri =
      b(KakaoNaviParams(destination, option, viaList)).scheme("dortalor-sdk")
        .authority("navigate").build()

    // NEW_TASK lets this be started from a non-Activity context. CLEAR_TOP removes activities
    // above an existing instance of the target.
    return Intent(Intent.ACTION_VIEW, uri).addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    )
  }

  /**
   * 인자로 전달된 목적지 위치 정보와 길 안내 옵션 정보를 가지고 카카오내비 웹 길 안내를 실행할 수 있는 Intent 를 생성합니다.
   *
   * @param destination 목적지 위치 정보
   * @param option       길 안내 옵션 정보
   * @param viaList      길 안내에 사용할 경로 지점 정보
   * @return 웹 길 안내를 실행할 수 있는 Intent
   */
  @JvmOverloads
  fun k(
    destination: Location,
    option: NaviOption? = null,
    viaList: List<Location>? = null
  ): Intent {
    // Copies every caller option except the fourth argument, which is forced to true for the web
    // flow. With a null option, every other field is null.
    val webOption = NaviOption(
      option?.coordType, option?.vehicleType,
      option?.rpOption, true,
      option?.startX, option?.startY, option?.startAngle, option?.returnUri
    )

    val uri: Uri =
      b(KakaoNaviParams(destination, webOption, viaList)).build()
    return Intent(Intent.ACTION_VIEW, uri).addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    )
  }

  // All params go in as one JSON string under "param", and appkey and extras come from the info
  // passed to the constructor.
  private fun b(params: KakaoNaviParams): Uri.Builder {
    return Uri.Builder().scheme("https")
      .authority(hosts.navi)
      .appendQueryParameter("param", JsonHelper.toJson(params))
      .appendQueryParameter("apiver", "1.0")
      .appendQueryParameter("appkey", applicationInfo.appKey)
      .appendQueryParameter("extras", contextInfo.extras.toString())
  }

  // Built lazily on first access with the default values, then the same instance is shared.
  companion object {
    /**
     * SDK 에서 기본값으로 사용되는 클라이언트를 반환합니다.
     */
    @JvmStatic
    val instance: NaviClient by lazy { NaviClient() }
  }
}
