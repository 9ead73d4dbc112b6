/*
 * Sums 1..N on the common fork-join pool: each task splits its range, forks both halves and joins
 * them. Run: java -cp target/classes examples/Sum.java 1000000
 */
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.task.CommonForkJoinTask;

public class Sum extends CommonForkJoinTask<Long> {
	private final long from;
	private final long to;

	Sum(final long from, final long to) {
		this.from = from;
		this.to = to;
	}

	@Override
	protected Long compute() {
		if (to - from < 10000) {
			long sum = 0;
			for (long i = from; i <= to; ++i) {
				sum += i;
			}
			return sum;
		}
		final long middle = (from + to) / 2;
		final Sum left = new Sum(from, middle);
		final Sum right = new Sum(middle + 1, to);
		left.fork(this);
		right.fork(this);
		return left.join() + right.join();
	}

	public static void main(final String[] args) {
		System.out.println(_HandlerNutThread.commonForkJoinPool().invoke(new Sum(1, Long.parseLong(args[0]))));
	}
}
