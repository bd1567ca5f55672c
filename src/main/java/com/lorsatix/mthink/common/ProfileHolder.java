/*
 * Holds one public, mutable ImageReceiver reference and contains no logic.
 */
package com.lorsatix.mthink.common;

public class ProfileHolder
{
    public ImageReceiver profile;
}
