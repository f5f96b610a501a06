// Stand-in for the rates engine's damped rate listener type; no callback is used here.
package com.db.reflex.damping;

public interface DampedSpotRateChangeListener {
}
