/*
 * Replacement for the Fast Android Networking library (com.androidnetworking), written for this
 * app from its callers: how soon a queued download runs.
 */
package com.androidnetworking.common;

/** Waiting downloads start in this order: all HIGH ones before any MEDIUM one. */
public enum Priority {
    MEDIUM,
    HIGH
}
