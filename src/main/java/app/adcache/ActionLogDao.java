/*
 * Declares access to the action_log table: a suspending upsert that resumes with a Long row id,
 * blocking lookups by state or by id, and blocking deletes of one row or of all rows.
 */
package app.adcache;

import kotlin.coroutines.Continuation;

import java.util.List;

import androidx.room.Query;
import androidx.room.Upsert;
import androidx.room.Dao;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface ActionLogDao {
	@Upsert
	Object insert(@NotNull ActionLogEntity action, @NotNull Continuation<? super Long> continuation);

	@Query("SELECT * FROM action_log WHERE state = :state")
	@NotNull
	List<ActionLogEntity> getByState(@NotNull ActionState state);

	/**
	 * Returns null when no row has that id.
	 */
	@Query("SELECT * FROM action_log WHERE id = :id")
	@Nullable
	ActionLogEntity getById(long id);

	@Query("DELETE FROM action_log WHERE id = :id")
	void deleteById(long id);

	@Query("DELETE FROM action_log")
	void deleteAll();
}
