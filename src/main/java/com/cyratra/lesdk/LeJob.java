package com.cyratra.lesdk;

/**
 * A print, scan or copy job as LePrinter.doJob takes it. The id keys the job's responder in
 * LeJobManager and is handed to the native job.
 */
public interface LeJob {
    int getJobID();
}
