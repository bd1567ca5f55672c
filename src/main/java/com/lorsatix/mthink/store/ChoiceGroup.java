package com.lorsatix.mthink.store;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 선택 콘텐츠 그룹 아이템
 *
 */
public class ChoiceGroup extends ContentBase {
	/**
	 *  선택 콘텐츠 그룹 컨텐츠 리스트
	 */
	public ArrayList items = new ArrayList();
	
	/**
	 * 복수 선택 여부 (true - 복수선택, false - 단일선택) 
	 */
	public boolean multipleChoice = false;
    
	/**
	 * Each content type shown returns its own constant: PairChoice 1, TextItem 2, ChoiceGroup 3.
	 */
	@Override
	public int getIndex() {
        return 3;
    }
    
    public boolean isMultipleChoice() {
    	return multipleChoice;
    }
    
    /**
     * 선택 콘텐츠를 추가한다.
     * 
     * @param choiceItem the value to be added
     */
    public void addItem(ContentSummary choiceItem) {
    	items.add(choiceItem);
    }
    
    /**
     * 선택 콘텐츠 리스트를 반환한다
     */
    public ArrayList getItems() {
    	return items;
    }
    
    /**
     * 현재 선택되어 있는 컨텐츠 개수 반환
     * 
     * @return 선택되어 있는 컨텐츠 개수
     */
    public int countSelected() {
    	// An item counts as selected when its enabled flag is set.
    	int count = 0;
    	
    	ContentSummary cs;
    	for(Iterator it = items.iterator(); it.hasNext();){
    		cs = (ContentSummary)it.next();
    		if(cs.enabled) count++;
    	}
    	
    	return count;
    }
    
    /**
     * 해당 인덱스에 해당하는 콘텐츠를 선택 여부로 설정한다.
     */
    public boolean setSelected(int choiceIndex, boolean selected) {
    	// Starts true, so single-choice selection reports a change even when nothing actually
    	// changed.
    	boolean isChanged = true;
    	
    	if(selected) {
    		// 선택
    		if(isMultipleChoice()) {
    			// 복수선택
    			ContentSummary choice = findItem(choiceIndex);
    			
    			if(choice != null) {
    				choice.enabled = true;
    			} else {
    				isChanged = false;
    			}
    		} else {
    			// 단일선택
    			ContentSummary choice;
    			// Single choice rewrites every item's flag, so at most the items whose index
    			// equals choiceIndex stay enabled. If no item matches, every item is cleared.
    			for(Iterator it = items.iterator(); it.hasNext();){
    				choice = (ContentSummary)it.next();
    				choice.enabled = choice.index == choiceIndex;
    			}
    		}
    	} else {
    		// 선택 해제
    		if(isMultipleChoice()) {
    			ContentSummary choice = findItem(choiceIndex);
    			
    			if(choice != null) {
    				choice.enabled = false;
    			} else {
    				isChanged = false;
    			}
    		}
    	}
    	
    	return isChanged;
    }
    
    /**
     * 해당 인덱스에 해당하는 콘텐츠를 찾는다.
     * 
     * @param choiceIndex the index
     * @return the {@link ContentSummary} if found, otherwise <code>null</code>
     */
    public ContentSummary findItem(int choiceIndex) {
    	// Linear scan by the item's index field, not its list position. With duplicate indexes the
    	// first match wins.
    	ContentSummary _item = null;
    	
    	ContentSummary item;
    	for(Iterator it = items.iterator(); it.hasNext();){
    		item = (ContentSummary)it.next();
    		if(item.index == choiceIndex) {
    			_item = item;
    			break;
    		}
    	}
    	
    	return _item;
    }
    
    /**
     * 모든 아이템 중 선택된 아이템의 값과 인덱스를 Pair 객체로 반환한다.
     */
    public Pair getSelectedPair() {
    	// Multiple choice always returns a Pair, whose value is an empty string when nothing is
    	// selected. Single choice returns null in that case.
    	if(isMultipleChoice()) {
    		StringBuffer values = new StringBuffer();
    		ContentSummary summary;
    		int c=0;
    		// Position of the last selected item among the selected ones, so no trailing comma is
    		// written. With three items selected the output is "a,b,c".
    		int end = countSelected()-1;
    		
    		for(Iterator it=items.iterator(); it.hasNext();){
    			summary = (ContentSummary)it.next();
    			if(summary.enabled) {
    				if(c != end) {
    					values.append(TalkDataSet.intToString(summary.index)).append(",");
    				} else {
    					values.append(TalkDataSet.intToString(summary.index));
    				}
    				
    				c++;
    			}
    		}
    		
    		// The first element is this content's own index field, and the second holds the
    		// selected item indexes.
    		return Pair.create(index, values.toString());
    	} else {
    		ContentSummary summary;
    		for(Iterator it=items.iterator(); it.hasNext();){
    			summary = (ContentSummary)it.next();
    			if(summary.enabled) {
    				return Pair.create(index, TalkDataSet.intToString(summary.index));
    			}
    		}
    		
    		return null;
    	}
    }
}
