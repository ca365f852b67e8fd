/*
 * Two toner recovery choices, each carrying an integer flag value.
 */
package com.cyratra.lesdk

enum class TonerRecoveryAction(val flag: Int) {
    ClearOnly(1),
    ClearAndRecovery(0);
}
