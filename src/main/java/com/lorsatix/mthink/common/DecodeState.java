/*
 * Holds a decode cancel flag and its BitmapFactory.Options; state starts as ALLOW, and toString
 * prints any ConfirmChoice other than CANCEL or ALLOW as "?".
 */
package com.lorsatix.mthink.common;

import android.graphics.BitmapFactory;

class DecodeState
{
  public ConfirmChoice state = ConfirmChoice.ALLOW;
  public BitmapFactory.Options options;
  
  @Override
  public String toString()
  {
    return "thread state = " + (state == ConfirmChoice.CANCEL ? "Cancel" : state == ConfirmChoice.ALLOW ? "Allow" : "?") + ", options = " + options;
  }
}
