/*
 * Names broad status categories, each paired with an integer value.
 */
package com.cyratra.lesdk

/** 状态的分类 */
enum class StatusClass(val value: Int){
    Offline(0),
    Idle(1),
    Error(2),
    Busy(3),
    Warning(4),
}
