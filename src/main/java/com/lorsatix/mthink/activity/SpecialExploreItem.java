/*
 * List item reporting type 2; its constructor stores id as position and type as id.
 */
package com.lorsatix.mthink.activity;

class SpecialExploreItem   extends ListItem {
    public SpecialExploreItem(int id, long type){
        super();
        this.position =id;
        this.id = type;
    }

    @Override
    public int getItemType() {
        return 2;
    }


}
