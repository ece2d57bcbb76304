package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * These constants are inlined into callers at compile time, so changing one means rebuilding its
 * users.
 */
public final class ScheduleConfig {

    /**
     * 디버그 모드 설정
     */
    public static final boolean DEBUG_ENABLED = false;
    
    /**
     * 스케줄 파일 이름
     */
    @NotNull
    public static final String SCHEDULE_FILE_NAME = "Schedules.json";
}
