/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.lorsatix.mthink.common;

public interface Placeholder
{
}
