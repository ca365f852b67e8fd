package com.cyratra.lesdk

/**
 * A width and height; the unit is the caller's (tenths of a millimetre or inches).
 */
class LeSize(var width: Double, var height: Double)
