/*
 * Combines two long usage levels into one; each implementation supplies the operation.
 */
package com.sellevia.samreport;

/**
 * A binary operation on two usage levels, applied by Timeline.binOp at each
 * point in time.
 */
public interface IntBinOp {
    public long op(long lhs, long rhs);
}
