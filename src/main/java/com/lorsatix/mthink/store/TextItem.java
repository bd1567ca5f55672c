/*
 * Content item of index 2 holding one text string plus a growing list of string values.
 */
package com.lorsatix.mthink.store;

import java.util.ArrayList;

public class TextItem extends ContentBase {
	public ArrayList values = new ArrayList();
	
	public String text;
	
	@Override
	public int getIndex() {
        return 2;
    }
	
	public ArrayList getValues() {
		return values;
	}
	
	public void addValue(String value) {
		values.add(value);
	}
}
