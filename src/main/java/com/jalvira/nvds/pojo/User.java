/*
 * Holds four values that map to table columns lastIndex, lastSyncDate, lastRecord and total_group.
 * An instance is built either from explicit values or from the cursor's current row.
 */
package com.jalvira.nvds.pojo;

import android.database.Cursor;

public class User {
    int index;
    String lastSyncDate;
    /**
     * Stored as an int, 1 or 0, to match the integer column the Cursor constructor reads it from.
     */
    int lastRecord;
    int total_group;

    /**
     * Converts the boolean flag to a number: true is stored as 1 and false as 0.
     */
    public User(int index, String lastSyncDate, boolean lastRecord, int total_group) {
        this.index = index;
        this.lastSyncDate = lastSyncDate;
        if(lastRecord){
            this.lastRecord=1;
        }else{
            this.lastRecord=0;
        }
        this.total_group = total_group;
    }

    /**
     * The cursor must already sit on a row. The index field is read from column lastIndex, not
     * from a column named index.
     */
    public User(Cursor cursor) {
        this.index= cursor.getInt(cursor.getColumnIndex("lastIndex"));
        this.lastSyncDate= cursor.getString(cursor.getColumnIndex("lastSyncDate"));
        this.lastRecord= cursor.getInt(cursor.getColumnIndex("lastRecord"));
        this.total_group= cursor.getInt(cursor.getColumnIndex("total_group"));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public int getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(int lastRecord) {
        this.lastRecord = lastRecord;
    }

    public int getTotal_group() {
        return total_group;
    }

    public void setTotal_group(int total_group) {
        this.total_group = total_group;
    }
}
