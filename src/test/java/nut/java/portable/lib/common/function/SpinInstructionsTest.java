/*
 * Runs chains of SpinInstructions steps through the spin method of _IParkAble and checks which
 * steps ran, in what order, and what spin returned. Side-effect lists and counters record the
 * results. The first test covers spinning, skipping, executing and exiting steps. The second
 * covers parking steps, which repeat a supplier until its value passes the predicate.
 */
package nut.java.portable.lib.common.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import nut.java.portable.lib.common.core._IParkAble;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;

class SpinInstructionsTest {
	/**
	 * The anonymous body overrides nothing, so every spin call here runs the inherited
	 * implementation.
	 */
	private final _IParkAble parkAble = new _IParkAble() {
	};

	@Test
	void eachOutcomeReachesTheNextStepUntilOneExits() {
		final List<String> ran = new ArrayList<>();
		final AtomicInteger polls = new AtomicInteger();
		final _IRunnable found = () -> ran.add("found");
		// The supplier returns null on polls 1 and 2, so the isNull predicate keeps it spinning
		// until poll 3 yields found. The expected list then places found after target and before
		// after.
		final Object spun = parkAble.spin(
				SpinInstructions.spinningIf(() -> polls.incrementAndGet() < 3 ? null : found, PredicateBuilder.isNull()),
				SpinInstructions.skipping(),
				SpinInstructions.executing(() -> ran.add("target")),
				SpinInstructions.executing(false),
				SpinInstructions.executing(() -> ran.add("after")));
		assertEquals(List.of("target", "found", "after"), ran);
		assertNull(spun);
		assertEquals(3, polls.get());
		// spinningIf gets a value at once; executing(true) is expected to end the chain, so
		// "never" must not appear.
		final Object exited = parkAble.spin(SpinInstructions.spinningIf(() -> (_IRunnable) () -> ran.add("first"), PredicateBuilder.isNull()), SpinInstructions.executing(true), SpinInstructions.executing(() -> ran.add("never")));
		assertNull(exited);
		// exitingIf with a false condition does not exit, so the next step still adds "on".
		parkAble.spin(SpinInstructions.exitingIf(() -> false), SpinInstructions.executing(() -> ran.add("on")));
		// The non-null "stop" ends the spinning step, then exitingIf(true) ends the chain with a
		// null result.
		assertNull(parkAble.spin(SpinInstructions.spinningIf(() -> "stop", PredicateBuilder.isNull()), SpinInstructions.exitingIf(() -> true), SpinInstructions.executing(() -> ran.add("never"))));
		assertEquals(List.of("target", "found", "after", "first", "on"), ran);
	}

	@Test
	void parkingBacksOffUntilAValueComesOrAStepExits() {
		final AtomicInteger supplied = new AtomicInteger();
		// The supplier returns null on calls 1 and 2, and on call 3 returns supplied.get(), which
		// is 3; spin hands that value back.
		assertEquals(3, (int) parkAble.spin(SpinInstructions.parkingIf(SpinInstructions.skipping(), SpinInstructions.skipping(), () -> supplied.incrementAndGet() < 3 ? null : supplied.get(), PredicateBuilder.isNull())));
		// The exiting first step stops the chain before the supplier is ever called, so the count
		// stays at 3.
		assertNull(parkAble.spin(SpinInstructions.parkingIf(SpinInstructions.exitingIf(() -> true), SpinInstructions.skipping(), supplied::incrementAndGet, PredicateBuilder.isNull())));
		assertEquals(3, supplied.get());
	}
}
