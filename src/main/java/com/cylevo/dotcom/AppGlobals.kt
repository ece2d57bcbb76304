package com.cylevo.dotcom

import belnefen.InitAppData
import app.criteo.CriteoEventManager
import android.content.Context
import android.provider.Settings
import app.repository.AuthApi
import app.ui.base2.BaseFragment
import com.cylevo.dotcom.ui.activity.MainActivity
import config.RemoteConfig
import dagger.hilt.android.EntryPointAccessors
import app.di.AuthModule
import app.util.AppPreferences
import app.tabmenu.MainTabMenuUIModel
import java.util.Calendar
import java.util.Date
import androidx.work.WorkManager
import java.util.UUID

/**
 * App 실행 전체에 걸친 공통 Global 변수 혹은 객체.
 */
object AppGlobals {
    /** App 의 실행 상태 */
    var appState: AppLifecycle? = null

    /** 실행 시간 정보 */
    var startTime: Long = 0L

    /** Remote config 관련 */
    var remoteConfig: RemoteConfig? = null

    /** AppIconChangeWork 실행 지연(분), remote config WORKMANAGER_DELAY */
    var appIconChangeDelay: Long = 0
    var workManager: WorkManager? = null
    var repository: CriteoEventManager? = null

    /** 버전 정보를 담고 있는 객체 */
    var versionInfo: InitAppData? = null
    var authToken: String? = null

    /**
     * 초기화 시작 후 실행 완료 여부를 나타냄.
     */
    var ready: Boolean = false

    var paused: Boolean = false

    var badgeCount: Int? = null

    /** 홈 리뷰 컴포넌트를 사용자가 숨겼는지 여부 */
    var componentRemoved: Boolean = false

    /** 날짜값의 기준이 되는 시각 정보. */
    val currentDate: Date by lazy {
        // Evaluated once, on first read. Every later read returns that same moment, not the
        // current time.
        Calendar.getInstance().time
    }

    /** Device 구분값 정보 */
    var deviceId: String = ""
    /**
     * 각 App 별로 부여된 UUID 값.
     */
    var uuid: String = ""

    var pendingLink: String = ""

    /** 만보기 초대 링크로 받은 초대 코드 */
    var invitationCode: String? = null

    /** 지금까지 실행된 Activity Class name */
    val classNames: MutableSet<String> = mutableSetOf<String>()

    /** 현재 Screen name */
    var screenName: String = ""
    /** 이전 Screen name */
    var previousScreen: String = ""

    var referrer: String? = null

    private var userSession: AuthApi? = null

    /** App 의 실행 상태를 나타내기 위한 용도  */
    enum class AppLifecycle {
        /** App 시작/전면에서 사용 시작 */
        FOREGROUND,

        /** background 로 진입하는 경우 */
        BACKGROUND
    }

    @Deprecated("hilt injection이 불가능한 class만 사용")
    val isLoggedIn: Boolean
        get() {
            // Reads false until initialize has set userSession.
            return userSession?.isLoggedIn ?: false
        }

    /**
     * Only the token and the ready and paused flags are reset. Every other field keeps its value.
     */
    fun clearState() {
        authToken = null
        ready = false
        paused = false
    }

    fun isCurrentScreen(clazz: Class<*>): Boolean {
        // Only the most recently inserted name is checked, by substring. A set keeps its first
        // insertion position, so revisiting an earlier class does not make it last. An empty set
        // gives false.
        return classNames.lastOrNull()?.contains(clazz.simpleName) ?: false
    }

    /** 현재 화면 이름. MainActivity 인 경우 마지막 화면의 class 이름을 사용한다. */
    fun getCurrentScreenName(): String {
        var screenName = ""
        classNames.lastOrNull()?.let {
            // For MainActivity the name comes from the last fragment in menuItems. With no
            // fragments the result stays empty.
            if (it.endsWith(MainActivity::class.java.simpleName)) {
                menuItems?.lastOrNull()?.let {
                    screenName = it.javaClass.simpleName
                }
            } else {
                // Keeps the part after the last dot, e.g. "a.b.Foo" gives "Foo".
                screenName = it.split(".").lastOrNull() ?: ""
            }
        }
        return screenName
    }

    /** 설정된 App Version 정보를 반환한다. */
    fun getVersionName(): String {
        // readMainHomeV2 is preferred, then readMainHome, then an empty string.
        return versionInfo?.pages?.mainHomeV2?.toString() ?: versionInfo?.pages?.mainHome?.toString() ?: ""
    }

    fun getInitAppData(): InitAppData? = versionInfo

    /** 현재 실행중인 화면 정보를 보관하기 위해 사용한다. */
    var menuItems: List<BaseFragment>? = null

    fun initialize(context: Context, preference: AppPreferences) {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The uuid is persisted on first run and reused afterwards. Only an empty stored value
        // triggers a new random one.
        var rcUuid = preference.getString("uuid")
        if (rcUuid.isEmpty()) {
            rcUuid = UUID.randomUUID().toString()
            preference.putString("uuid", rcUuid)
        }
        uuid = rcUuid
        repository = CriteoEventManager(context)
        userSession = EntryPointAccessors.fromApplication(context, AuthModule::class.java).provideAuthApi()
    }

    var navigationState: MainTabMenuUIModel = MainTabMenuUIModel(ArrayList(), false)
}
