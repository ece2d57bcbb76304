package app.adcache;

import Go.l_2;

import java.util.List;

import m6.b0_2;
import m6.b1_2;
import m6.n_2;

import org.jetbrains.annotations.NotNull;

@n_2
public interface ActionLogDao {
	/**
	 * Suspending insert; the continuation receives the Long row id.
	 */
	@b1_2
	@l_2
	Object insert(@NotNull ActionLogEntity action, @NotNull Gk.c_2<? super Long> continuation);

	/**
	 * State is matched by its enum name, stored as text.
	 */
	@b0_2("SELECT * FROM action_log WHERE state = :state")
	@NotNull
	List<ActionLogEntity> getByState(@NotNull ActionState state);

	@b0_2("SELECT * FROM action_log WHERE id = :id")
	@NotNull
	ActionLogEntity getById(long id);

	@b0_2("DELETE FROM action_log WHERE id = :id")
	void deleteById(long id);

	/**
	 * Removes every row, whatever its state.
	 */
	@b0_2("DELETE FROM action_log")
	void deleteAll();
}
