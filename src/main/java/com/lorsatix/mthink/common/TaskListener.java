package com.lorsatix.mthink.common;

/**
 * Type of the listener an activity keeps for its background tasks (see ChattActivity's
 * taskListener). The tasks report through their own callbacks; this type only names the role.
 */
public interface TaskListener {
}
