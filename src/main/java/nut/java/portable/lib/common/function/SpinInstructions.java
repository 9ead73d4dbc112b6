/*
 * Factories for steps that spin() chains: busy-polling, running a task, parking with back-off,
 * conditional exit and pass-through. Each call returns a fresh CommonSpinInstruction whose run()
 * sets the inherited outcome and exit flag.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core.CommonSpinInstruction;
import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBooleanSupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

public class SpinInstructions extends _Helper {
protected SpinInstructions() {
}
public static <T> _ISpinInstruction spinningIf(final _ISupplier<T> valueSupplier, final _IPredicate<T> valuePredicate) {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		// Polls at most SPIN_WAITS (1024) times; if every value still matches the predicate,
		// outcome keeps its prior value, which is null for a new instance.
		for (int i = 0; i < SPIN_WAITS; ++i) {
			final T value = valueSupplier.doProcess();
			if (!valuePredicate.test(value)) {
				outcome.set(value);
				break;
			}
			onSpinWait();
		}
	}
};
}
public static _ISpinInstruction executing(final boolean exit) {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		// Runs prev only when the step before passed on a runnable; outcome is never set, so the
		// next step receives null.
		final _IRunnable target = _HandlerObject.cast(prev);
		if (target != null) {
			target.run();
			shouldExit.set(true);
		}
	}
	@Override
	public boolean shouldExit() {
		// The flag is set after any run, but the chain stops only when exit is true.
		return exit && shouldExit.get();
	}
};
}
public static _ISpinInstruction executing(final _IRunnable target) {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		target.run();
		outcome.set(prev);
	}
};
}
public static <T> _ISpinInstruction parkingIf(final _ISpinInstruction onPreParkingInstruction, final _ISpinInstruction onParkingInstruction, final _ISupplier<T> valueSupplier, final _IPredicate<T> valuePredicate) {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		int i = 0;
		T value = _HandlerObject.cast(prev);
		do {
			onPreParkingInstruction.run(value);
			outcome.set(onPreParkingInstruction.outcome());
			// If either sub-step asks to exit, run() ends with that sub-step's outcome instead of
			// a freshly supplied value.
			shouldExit.set(onPreParkingInstruction.shouldExit());
			if (shouldExit()) {
				return;
			}
			// Closing the parking step after each round calls its close(), which for a
			// CommonSpinInstruction is _Handler.idle().
			try (onParkingInstruction) {
				onParkingInstruction.run(value);
				outcome.set(onParkingInstruction.outcome());
				shouldExit.set(onParkingInstruction.shouldExit());
				if (shouldExit()) {
					return;
				}
				// The park time doubles each round and is capped at i = 10: the first park is
				// 1000000 << 1 ns = 2 ms, and the tenth and later ones are 1000000 << 10 ns ≈ 1.02
				// s.
				if (i <= 9) {
					++i;
				}
				parkNanos(1000000L << i);
			}
			value = valueSupplier.doProcess();
		} while (valuePredicate.test(value));
		outcome.set(value);
	}
};
}
public static _ISpinInstruction exitingIf(final _IBooleanSupplier supplier) {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		// A false result leaves the flag untouched; outcome is never set, so exiting here makes
		// spin() return null.
		if (supplier.doProcess()) {
			shouldExit.set(true);
		}
	}
};
}
public static _ISpinInstruction skipping() {
return new CommonSpinInstruction() {
	@Override
	public void run(final Object prev) {
		outcome.set(prev);
	}
};
}
}
