package app.security

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.os.Process
import androidx.annotation.StringRes
import app.crypto.AesCipher
import app.logging2.AppAnalytics
import app.util.FileLogger
import com.cylevo.dotcom.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStreamReader
import java.util.zip.ZipFile

/**
 * 보안 검사를 담당하는 UseCase.
 * 루팅, 앱 위변조, 디버거 연결 등을 순차적으로 검사하여
 * 이상 징후 발견 시 즉시 결과를 반환합니다.
 */
class SecurityCheckUseCase {

	companion object {
		const val DEBUG_ENABLED = true
		const val TRACER_PID_KEY = "TracerPid"
		const val PROC_MOUNTS_PATH = "/proc/self/mounts"
		const val PROC_STATUS_PATH = "/proc/self/status"
		const val DEX_ENTRY_NAME = "classes.dex"
		const val EXPECTED_DEX_CRC = "PsZ/o+VoYykK6tk61BqdKg=="

		val ROOT_MARKERS = listOf("magisk", "core/mirror", "core/img")
	}

	/** 마지막 탐지 사유 (Analytics 전송용) */
	private var detectionReason: String? = null

	/**
	 * 보안 검사 결과를 표현하는 sealed class.
	 */
	sealed class SecurityResult {
		/** 보안 검사 통과 */
		object Safe : SecurityResult()

		/** 보안 위협 탐지 */
		data class Failed(@StringRes val errorMessage: Int) : SecurityResult()
	}

	/**
	 * 모든 보안 검사를 순차적으로 수행합니다.
	 * 이상 징후 발견 시 해당 시점에서 즉시 [SecurityResult.Failed]를 반환합니다.
	 *
	 * @param context 앱 컨텍스트
	 * @return 보안 검사 결과
	 */
	fun check(context: Context): SecurityResult {
		// Only the mount check depends on DEBUG_ENABLED, and the other checks always run. The
		// first check that fires returns, so the checks after it are skipped.
		if (DEBUG_ENABLED) {
			if (isMountBlacklisted()) {
				reportSecurityEvent(AppAnalytics.AnalyticsEvent.SECURITY_ROOTING)
				return SecurityResult.Failed(R.string.security_rooting_error)
			}
		}

		if (isSignatureForged(context)) {
			reportSecurityEvent(AppAnalytics.AnalyticsEvent.SECURITY_FORGERY)
			return SecurityResult.Failed(R.string.security_forgery_error)
		}

		if (isFridaDetected()) {
			reportSecurityEvent(AppAnalytics.AnalyticsEvent.SECURITY_FORGERY)
			// Only this check kills the process before it returns, so a caller may never receive
			// this Failed result.
			Process.killProcess(Process.myPid())
			return SecurityResult.Failed(R.string.security_forgery_error)
		}

		if (isDebuggable(context)) {
			reportSecurityEvent(AppAnalytics.AnalyticsEvent.SECURITY_DEBUG)
			return SecurityResult.Failed(R.string.security_debug_error)
		}

		if (isTracerPresent()) {
			reportSecurityEvent(AppAnalytics.AnalyticsEvent.SECURITY_DEBUG)
			return SecurityResult.Failed(R.string.security_debug_error)
		}

		return SecurityResult.Safe
	}

	/**
	 * 디버거가 연결되어 있는지 확인합니다.
	 * /proc/self/status의 TracerPid 값으로 판별합니다.
	 */
	fun isTracerPresent(): Boolean {
		val file = File(PROC_STATUS_PATH)
		try {
			BufferedReader(FileReader(file)).use { reader ->
			var line: String?
			while (reader.readLine().also { line = it } != null) {
				if (line!!.indexOf(TRACER_PID_KEY) > -1) {
					// A line like "TracerPid:\t1234" becomes "1234", and any value above 0 means a
					// tracer is attached. A value that does not parse is caught and gives false.
					val tracerPid =
						line.trim().split(":")[1].replace("\\s".toRegex(), "")
					if (tracerPid.toInt() > 0) {
						return true
					}
				}
			}
			}
		} catch (e: Exception) {
			FileLogger.logTrace(e.stackTraceToString())
		}
		return false
	}

	/**
	 * 디버그 가능 빌드인지 또는 디버거가 연결된 상태인지 확인합니다.
	 */
	fun isDebuggable(context: Context): Boolean {
		return context.applicationContext.applicationInfo.flags and
				ApplicationInfo.FLAG_DEBUGGABLE != 0 || Debug.isDebuggerConnected()
	}

	/**
	 * 앱이 위변조되었는지 확인합니다.
	 * classes.dex의 CRC 값을 사전 계산된 값과 비교합니다.
	 */
	fun isSignatureForged(context: Context): Boolean {
		return try {
			val sourceDir = context.applicationContext.packageCodePath
			val zipEntry = ZipFile(sourceDir).use { zipFile -> zipFile.getEntry(DEX_ENTRY_NAME) }

			val aesCipher = AesCipher(AesCipher.KeyType.SEC)
			// The expected CRC is kept encrypted and is decrypted on each call. Any exception
			// gives false, including a missing classes.dex entry or a failed decrypt.
			val expectedCrc =
				aesCipher.decrypt(EXPECTED_DEX_CRC).toLong()

			zipEntry.crc != expectedCrc
		} catch (e: Exception) {
			false
		}
	}

	/**
	 * Frida 후킹 프레임워크가 탐지되는지 확인합니다.
	 * /proc 맵 정보에서 frida- 키워드 포함 여부를 검사합니다.
	 */
	fun isFridaDetected(): Boolean {
		val pid = Process.myPid()
		try {
			val runTime = Runtime.getRuntime()
			val process = runTime.exec("cat /proc/$pid/maps")

			// Reads in chunks of 65535 chars until read returns 0 or -1, then searches the whole
			// maps text at once.
			val b = CharArray(65535)
			val inputStreamReader = InputStreamReader(process.inputStream)
			val bufferedReader = BufferedReader(inputStreamReader)
			val sb = StringBuffer()

			var read: Int
			while (bufferedReader.read(b).also { read = it } > 0) {
				sb.append(b, 0, read)
			}

			bufferedReader.close()

			process.waitFor()

			if (sb.toString().contains("frida-")) {
				detectionReason = "process_contain_frida"
				return true
			}
		} catch (e: InterruptedException) {
			FileLogger.logTrace(e.stackTraceToString())
		}
		return false
	}

	/**
	 * 마운트 포인트에 루팅 관련 키워드가 포함되어 있는지 확인합니다.
	 */
	fun isMountBlacklisted(): Boolean {
		try {
			val mountsFile = File(PROC_MOUNTS_PATH)
			BufferedReader(InputStreamReader(FileInputStream(mountsFile), Charsets.UTF_8), 8192).use { br ->
				var line: String?
				while (br.readLine().also { line = it } != null) {
					// One matching mount line is enough. It is logged and kept as the reason sent
					// with the analytics event.
					if (ROOT_MARKERS.any { line?.contains(it) == true }) {
						FileLogger.logTrace("black list - $line")
						detectionReason = "blackList_$line"
						return true
					}
				}
			}
		} catch (e: Exception) {
			FileLogger.logTrace(e.stackTraceToString())
		}
		return false
	}

	/**
	 * 탐지된 보안 위협 유형에 따라 Analytics 이벤트를 전송합니다.
	 *
	 * @param event 전송할 보안 이벤트 유형
	 */
	fun reportSecurityEvent(event: AppAnalytics.AnalyticsEvent) {
		// If no check has set detectionReason, the event is sent with null params.
		AppAnalytics.logEvent(
			event,
			detectionReason?.let { reason ->
				mapOf(AppAnalytics.ParamKey.ERROR_INFO to reason)
			}
		)
	}
}
