/*
 * Plain holder for a start, an end and a step, all longs defaulting to 0.
 */
package app.coverage;

public class TimeSpan {
	public long start = 0;
	public long end = 0;
	public long step=0;
	public TimeSpan(long start, long end, long step) {
		this.start = start;
		this.end = end;
		this.step= step;
	}
}
