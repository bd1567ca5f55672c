/*
 * Describes a profile through read-only accessors: id, name, department, email, phone, photo URL,
 * and width and height values.
 */
package com.lorsatix.mthink.common;

public interface ProfileSource
{
    public abstract String getDepartment();

    public abstract String getEmail();

    public abstract int getHeight();

    public abstract long getId();

    public abstract String getName();

    public abstract String getPhone();

    public abstract String getPhotoUrl();

    public abstract int getWidth();
}
