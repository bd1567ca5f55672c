package com.lorsatix.mthink.store;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class PairChoice extends ContentBase {
	/**
	 *  선택 컨텐츠 저장 리스트
	 */
	public ArrayList items = new ArrayList();
    
	@Override
    public int getIndex() {
        return 1;
    }
    

    /**
     * 선택 콘텐츠를 추가한다.
     * 
     * @param pairItem the value to be added
     */
    public void addItem(ContentSummary pairItem) {
    	// getFirst, getSecond and select read positions 0 and 1, so at least two items must be
    	// added before those are called.
    	items.add(pairItem);
    }
    
    /**
     * Returns the pair item.
     * 
     * @return the {@link ContentSummary} if found, otherwise <code>null</code>
     */
    public ContentSummary findItem(int pairIndex) {
    	ContentSummary _item = null;
    	
    	ContentSummary item;
    	for(Iterator it = items.iterator(); it.hasNext();){
    		item = (ContentSummary)it.next();
    		if(item.index == pairIndex) {
    			_item = item;
    			break;
    		}
    	}
    	
    	return _item;
    }
    
    public ContentSummary getFirst() {
    	// Throws IndexOutOfBoundsException when the list is empty.
    	return (ContentSummary)items.get(0);
    }
    
    public ContentSummary getSecond() {
    	return (ContentSummary)items.get(1);
    }
    
    /**
     * 선택 콘텐츠를 선택한다.
     * 
     * @param pairIndex 선택한 아이템의 인덱스
     */
    public void select(int pairIndex) {
    	// Any index other than 0 selects the second item.
    	if(pairIndex == 0) {
    		// 0 번째 아이템 선택
    		ContentSummary firstItem = (ContentSummary)items.get(0);
    		
    		// The partner is cleared only when the chosen item was not already enabled.
    		// Re-selecting the enabled item leaves both flags untouched.
    		if(firstItem != null && !firstItem.enabled) {
    			// 변경
    			firstItem.enabled = true;
    			
    			ContentSummary secondItem = (ContentSummary)items.get(1);
    			
    			if(secondItem != null) {
    				secondItem.enabled = false;
    			}
    		}
    	} else {
    		// 1 번째 아이템 선택
    		ContentSummary secondItem = (ContentSummary)items.get(1);
    		if(secondItem != null && !secondItem.enabled) {
    			// 변경
    			secondItem.enabled = true;
    			
    			ContentSummary firstItem = (ContentSummary)items.get(0);
    			if(firstItem != null) {
    				firstItem.enabled = false;
    			}
    		}
    	}
    }
    
    
    /**
     * 현재 선택된 항목의 값과 인덱스를 Pair 객체로 반환한다.
     */
    public Pair getSelectedPair() {
    	ContentSummary summary;
    	for(Iterator it=items.iterator(); it.hasNext();){
			summary = (ContentSummary)it.next();
			if(summary.enabled) {
				// Returns the first enabled item, or null when neither item is enabled.
				return Pair.create(index, TalkDataSet.intToString(summary.index));
			}
		}
    	
    	return null;
    }
}
