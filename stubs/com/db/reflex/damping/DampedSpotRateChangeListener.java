// Stand-in: TODO
package com.db.reflex.damping;

public class DampedSpotRateChangeListener {


}
