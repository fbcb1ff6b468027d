/*
 * Implements IMessageServer by filling the SQL templates from DB with String.format and running
 * them through DBHelper. Each write opens and closes the database inside DBHelper.execSQL. The
 * three query methods copy each cursor row into a new Message, then close the cursor and the
 * database in finally. Any exception during a query makes it return null rather than an empty or
 * partial list.
 */
package com.dalrafen.plus.textscroll.daoimp;

import android.content.Context;
import android.database.Cursor;

import com.dalrafen.plus.textscroll.dao.IMessageServer;
import com.dalrafen.plus.textscroll.db.DB;
import com.dalrafen.plus.textscroll.db.DBHelper;
import com.dalrafen.plus.textscroll.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageServer implements IMessageServer {
      /**
       * The row being filled during a query loop, held as a field and overwritten by each row.
       */
      private  Message message;
   
	public DBHelper dbHelper;
	/**
	 * Each query method assigns a new list here, so a list already returned is not reused by a
	 * later call.
	 */
	private List<Message>   messages;
	public MessageServer(Context context) {
		 // One DBHelper per instance; each call reopens its database handle.
		 dbHelper = new DBHelper(context); 
	}

	/**
	 * 转义SQL字符串中的单引号
	 * */
	private static String escape(String value) {
		// Doubles single quotes so text can sit inside the quoted %s slots, so it's becomes it''s.
		// Null stays null, and String.format writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void insertMessage(Message message) {
		// The arguments follow the INSERT template's eight placeholders in column order. Only text
		// values are escaped, because numbers format without quote characters.
		String sql = String.format(DB.TABLES.MESSAGE.SQL.INSERT,message.getSize(), message.getSpeed(), escape(message.getMessage()) ,
							     escape(message.getColor()),escape(message.getBackColor()),message.getOpacity(),message.getDock(),message.getEndTime());
		dbHelper.execSQL(sql);
	}

	@Override
	public List<Message> selectByEndtime(long endtime) {
		// endtime fills an unquoted slot and the test is strict, so 1000 selects rows ending at
		// 1001 or later.
		String sql = String.format(DB.TABLES.MESSAGE.SQL.SELECT_ENDTIME, endtime); 
		Cursor cursor = null;
		messages=new ArrayList<Message>(); 
		
		try { 
			// rawQuery opens a readable database and keeps it in DBHelper, where the finally block
			// closes it.
			cursor = dbHelper.rawQuery(sql);
		  
            while (cursor.moveToNext()) { 
				  message=new Message();
			      // Each Message field is set from the column of the same name in
			      // DB.TABLES.MESSAGE.FIELDS.
			      message.set_id(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ID)));
                  message.setSize(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SIZE)));  
                  message.setSpeed(cursor.getDouble(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SPEED)));
                  message.setMessage(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.MESSAGE)));
                  message.setColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.COLOR)));
                  message.setBackColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.BACKCOLOR)));
                  message.setOpacity(cursor.getFloat(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.OPACITY)));
                  message.setDock(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.DOCK))); 
                  message.setEndTime(cursor.getLong(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ENDTIME)));
                  messages.add(message);
            }
			
			return messages;
		} catch (Exception e) {
			// A missing column or a failed open gives null, so callers must check for null. The
			// finally block still closes everything.
			return null;
		} 
		 

		finally{ 
			 // The cursor is closed before the database it reads from.
			 if (cursor != null) cursor.close();
			 dbHelper.close();
			 
		}
	}

	@Override
	public void deletAllMessage() {
		String sql = DB.TABLES.MESSAGE.SQL.DELETE_ALL; 
		  
		// The template's where 1=1 matches every row.
		dbHelper.execSQL(sql);
	}

	@Override
	public void deletById(int id) {
		// _id is the primary key, so at most one row is removed.
		String sql = String.format(DB.TABLES.MESSAGE.SQL.DELETE,id); 
		  
		dbHelper.execSQL(sql);  
	}

	@Override
	public List<Message> sequenceByEndtime(long endtime) {
		// Uses the same strict endtime filter as selectByEndtime, but sorts by endtime ascending
		// so the soonest-ending message comes first.
		String sql = String.format(DB.TABLES.MESSAGE.SQL.SELECT_ASC, endtime);
		Cursor cursor = null;
		messages=new ArrayList<Message>(); 
		
		try { 
			cursor = dbHelper.rawQuery(sql);
		  
            while (cursor.moveToNext()) { 
				  message=new Message();
			      message.set_id(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ID)));
                  message.setSize(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SIZE)));  
                  message.setSpeed(cursor.getDouble(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SPEED)));
                  message.setMessage(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.MESSAGE)));
                  message.setColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.COLOR)));
                  message.setBackColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.BACKCOLOR)));
                  message.setOpacity(cursor.getFloat(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.OPACITY)));
                  message.setDock(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.DOCK)));
                  message.setEndTime(cursor.getLong(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ENDTIME)));
                  messages.add(message);
            }
			
			return messages;
		} catch (Exception e) {
			// Same contract as the other queries: null on any exception.
			return null;
		} 
		 

		finally{ 
			 if (cursor != null) cursor.close();
			 dbHelper.close();
			 
		}  
	}
 
	/**
	 * 删除endtime早于指定时间的消息
	 * */ 
	@Override
	public void deletOldMessage(long endtime) {
		// The test is strictly less than, so 1000 deletes a row ending at 999 but keeps one ending
		// at 1000. selectByEndtime(1000) also excludes that row.
		String sql = String.format(DB.TABLES.MESSAGE.SQL.DELETE_ENDTIME,endtime); 
		  
		dbHelper.execSQL(sql);
	}

	@Override
	public List<Message> getAllMessage() {
		  
		// No filter or ordering, so every row is returned in whatever order SQLite yields.
		String sql = DB.TABLES.MESSAGE.SQL.GET_ALL; 
		Cursor cursor = null;
		messages=new ArrayList<Message>(); 
		
		try { 
			cursor = dbHelper.rawQuery(sql);
		  
            while (cursor.moveToNext()) { 
				  message=new Message();
			      message.set_id(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ID)));
                  message.setSize(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SIZE)));
                  message.setSpeed(cursor.getDouble(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.SPEED)));
                  message.setMessage(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.MESSAGE)));
                  message.setColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.COLOR)));
                  message.setBackColor(cursor.getString(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.BACKCOLOR)));
                  message.setOpacity(cursor.getFloat(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.OPACITY)));
                  message.setDock(cursor.getInt(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.DOCK)));
                  message.setEndTime(cursor.getLong(cursor.getColumnIndex(DB.TABLES.MESSAGE.FIELDS.ENDTIME)));
                  messages.add(message);
            }
			
			return messages;
		} catch (Exception e) {
			// Returns null on failure here too, never a partial list.
			return null;
		} 
		 

		finally{ 
			 if (cursor != null) cursor.close();
			 dbHelper.close();
			 
		}
	}
	
	
}
