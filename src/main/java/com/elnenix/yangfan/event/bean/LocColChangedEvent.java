/*
 * Carries a move from an old column id to a new column id and name; postLocColChangedEvent logs
 * all three fields before posting.
 */
package com.elnenix.yangfan.event.bean;

public class LocColChangedEvent extends BusEvent {
    public String oldColumnId;
    public String columnId;
    public String columnName;

    public LocColChangedEvent(String oldColumnId,String columnId, String columnName) {
        this.oldColumnId = oldColumnId;
        this.columnId = columnId;
        this.columnName = columnName;
    }
}
