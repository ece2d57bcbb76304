/*
 * Declares a Kotlin suspend function as Java sees it: it takes a Continuation and returns either
 * MenuData or a suspension marker.
 */
package app.di2;

import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import app.exhibit.MenuData;

import org.jetbrains.annotations.NotNull;

public interface DataLoader {

    /**
     * 메뉴 데이터를 로드합니다.
     */
    @Nullable
    Object getMainMenu(@NotNull Continuation<? super MenuData> continuation);
}
