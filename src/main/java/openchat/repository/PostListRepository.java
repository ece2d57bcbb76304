package openchat.repository;

import kotlinx.coroutines.flow.Flow;
import androidx.paging.PagingData;

import chatroom.NoticeData;

import org.jetbrains.annotations.NotNull;

public interface PostListRepository {
    /**
     * Takes no result parameter. The notice comes back inside the returned Flow.
     */
    @NotNull
    Flow<PagingData<NoticeData>> observeNotices(int noticeId);

}
