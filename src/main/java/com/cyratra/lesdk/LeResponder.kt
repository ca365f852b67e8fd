package com.cyratra.lesdk

/**
 * Marker for the callbacks of a job (print or scan) that LeJobManager keeps by job id.
 */
interface LeResponder
