/* Stand-in for the ArcAnimator library (io.codetail.animation.arcanimator), which no registry here serves. */
package io.codetail.animation.arcanimator;

/** The side, seen along the move, that the arc bulges to. */
public enum Side {
    LEFT, RIGHT
}
