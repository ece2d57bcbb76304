package openchat.repository;

import G5.y0_2;

import chatroom.NoticeData;

import org.jetbrains.annotations.NotNull;

public interface ChatScheduleApi {
    /**
     * Takes no result parameter. The notice comes back inside the returned Gm.i_2.
     */
    @NotNull
    Gm.i_2<y0_2<NoticeData>> observeChatSchedule(int noticeId);

}
