/*
 * Route kinds: ACTIVITY opens a screen, PROVIDER yields a cached service, and UNKNOWN marks
 * group-table entries.
 */
package com.base.annotation.enums;

public enum RouteType {
    ACTIVITY,
    PROVIDER,
    UNKNOWN
}
