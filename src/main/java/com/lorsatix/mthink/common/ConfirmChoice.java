/*
 * Enum with two constants, CANCEL and ALLOW, declared in that order.
 */
package com.lorsatix.mthink.common;

enum ConfirmChoice {
	CANCEL, 
	ALLOW;
}
