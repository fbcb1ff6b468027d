/*
 * Wraps SQLiteHelper. execSQL opens a writable database, runs one statement and closes it.
 * rawQuery leaves its database open for the returned cursor until the caller calls close.
 */
package com.dalrafen.plus.textscroll.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {  
      
    private SQLiteHelper   helper = null;  
      
    /**
     * The last handle opened; each execSQL or rawQuery replaces it, and close acts only on it.
     */
    private SQLiteDatabase   db = null;  
   
    public DBHelper(Context context) {  
        helper = new SQLiteHelper(context);  
    }  
     
    public void execSQL(String sql) throws SQLException {  
         db = helper.getWritableDatabase();
        try {  
            db.execSQL(sql);  
        } finally {  
            db.close();  
        }  
    }  
   
     
    public Cursor rawQuery(String sql) throws SQLException {  
        db = helper.getReadableDatabase();  
        // The cursor reads through db, so close must wait until the cursor has been fully
        // consumed.
        return db.rawQuery(sql, null);  
    }     
   
    public void close() {  
        if(db != null) {   
             db.close();  
        }  
    }  
}
