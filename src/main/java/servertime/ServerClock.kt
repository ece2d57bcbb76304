/*
 * Keeps a millisecond offset between server time and the device clock and adds it to device
 * readings to give corrected timestamps. syncServerTime sets the offset from a Seoul-time string.
 * After registration, device time or timezone changes trigger a server-time fetch whose payload
 * ServerTimeCallback feeds back into syncServerTime.
 */
package servertime

import androidx.core.content.ContextCompat
import dagger.hilt.android.EntryPointAccessors
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import api.response.DataWrapper
import app.util.FileLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ServerClock {
	/**
	 * Shared offset read by every corrected-time call; while it is 0, corrected time equals the
	 * device clock.
	 */
	var diffTime: Long = 0L
	fun toEpochMillis(
		millis: Long = currentTimeMillisWithOffset()
	): Long {
		return Date(millis).time
	}
	fun currentTimeMillisWithOffset(): Long {
		// Example: device clock 1_000_000 and diffTime 5_000 give 1_005_000.
		return System.currentTimeMillis() + diffTime
	}
	// 기기의 시스템 시간이 변경되었을시 호출
	private val timeChangeReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// A null context skips the refetch, leaving the offset unchanged.
			context?.let {
				EntryPointAccessors.fromApplication(it, ServerTimeEntryPoint::class.java)
					.serverTimeSource().fetchServerTime().enqueue(ServerTimeCallback())
			}
		}
	}
	// 기기 시스템 시간 변경 감지를 위한 BroadCastReceiver 등록
	fun registerTimeChangeReceiver(context: Context) {
		val filter = IntentFilter().apply {
			addAction(Intent.ACTION_TIME_CHANGED)
			addAction(Intent.ACTION_TIMEZONE_CHANGED)
		}
		// 2 = exported receiver flag
		ContextCompat.registerReceiver(
			context,
			timeChangeReceiver,
			filter,
			2)
	}
	fun syncServerTime(serverTime: String?) {
		// 날짜 파싱
		val serverTimestamp = parseServerTime(serverTime)
		// 로컬 서버 시간과 차이 계산
		diffTime = serverTimestamp - System.currentTimeMillis()
		FileLogger.logFatal("diffTime: $diffTime, serverTime: $serverTime")
	}
	fun parseServerTime(
		serverTime: String?,
		format: String = "yyyy.MM.dd HH:mm:ss"
	): Long {
		// Any parse exception is logged and yields the current device time, so syncServerTime then
		// sets an offset near zero.
		return try {
			SimpleDateFormat(format, Locale.KOREA)
				.apply { this.timeZone = TimeZone.getTimeZone("Asia/Seoul")}
				.parse(serverTime)
		} catch (e: Exception) {
			FileLogger.logVerbose(e.localizedMessage)
			null
		}?.time ?: System.currentTimeMillis()
	}
	fun unregisterTimeChangeReceiver(context: Context) {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught here.
			context.unregisterReceiver(timeChangeReceiver)
		} catch (e: IllegalArgumentException) {
			FileLogger.logInfo(e.stackTraceToString())
		}
	}
	class ServerTimeCallback: Callback<DataWrapper<String>> {
		override fun onResponse(
			call: Call<DataWrapper<String>>,
			res: Response<DataWrapper<String>>
		) {
			// A null body returns without syncing; a null payload still reaches syncServerTime.
			val serverTime: String? = (res.body() ?: return).payload
			syncServerTime(serverTime)
		}
		override fun onFailure(
			call: Call<DataWrapper<String>>, t: Throwable
		) {
			// On failure the existing offset is kept.
			FileLogger.logTrace(t.stackTraceToString())
		}
	}
}
