/*
 * Declares an empty interface with no methods, which b_2 implements.
 */
package a.w.w.r.p;

public interface a_2 {
}
