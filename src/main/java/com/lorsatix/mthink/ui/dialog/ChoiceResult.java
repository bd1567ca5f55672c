/*
 * Mutable holder for one chosen index, which starts at 0 until the constructor sets it.
 */
package com.lorsatix.mthink.ui.dialog;

public class ChoiceResult {

  public int index = 0;

  public ChoiceResult(int i) {
    index = i;
  }

}
