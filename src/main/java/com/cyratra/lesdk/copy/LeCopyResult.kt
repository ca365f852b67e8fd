/*
 * Outcome of a copy job: it either succeeded or failed.
 */
package com.cyratra.lesdk.copy

enum class LeCopyResult {
    Succeed,
    Failed,
}
