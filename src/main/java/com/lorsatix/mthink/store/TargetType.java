/*
 * Five target kinds, from NONE to CHATT, in declaration order.
 */
package com.lorsatix.mthink.store;

public enum TargetType {

    NONE,
    PROFILE,
    GROUP,
    FEED,
    CHATT
}
