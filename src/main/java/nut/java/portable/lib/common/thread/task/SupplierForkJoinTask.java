/*
 * Fork-join task whose compute() just calls the supplier, so a lambda can run as a task without
 * subclassing.
 */
package nut.java.portable.lib.common.thread.task;

import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

public class SupplierForkJoinTask<T> extends CommonForkJoinTask<T> {
	private final _ISupplier<T> supplier;

	public SupplierForkJoinTask(final _ISupplier<T> supplier) {
		this.supplier = supplier;
	}

	@Override
	protected T compute() {
		return supplier.doProcess();
	}
}
