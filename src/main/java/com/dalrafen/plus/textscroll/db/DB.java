/*
 * Holds the database name and version and, for the single message table, its column names and the
 * SQL text used by SQLiteHelper and MessageServer. Statements containing %s are String.format
 * templates, so callers pass values in placeholder order.
 */
package com.dalrafen.plus.textscroll.db;

/**
 * 数据库操作
 */
public class DB {

    /**
     * 数据库名称
     */
    public static final String DATABASENAME = "Message";
    /**
     * 数据库版本
     */
    public static final int    VERSION      = 2;

    /**
     * Groups one nested interface per table; MESSAGE is the only one.
     */
    public interface TABLES{
    	 
    /**
    * 接收消息table
     * _id  size  speed  message color backcolor Opacity dock endtime
    */
    interface MESSAGE{
        /**
         * 表名称
         */
        public static final String TABLENAME = "tb_message";
        /**
         * 字段名称
         */
        public interface FIELDS{
        	/**
        	 * These names are used both in CREATE and for cursor column lookup, so renaming one
        	 * changes the schema and the reads together.
        	 */
        	String ID  = "_id";
            String SIZE = "size";
            String SPEED = "speed";
            String MESSAGE = "message"; 
            String COLOR="color";
            String BACKCOLOR="backcolor";
            String OPACITY="Opacity";
            String DOCK="dock";
            String ENDTIME="endtime";
            
        }

        /**
         * SQL
         */
        public interface SQL {
            /**
             * 创建消息table
             */
            public static final String CREATE        = "create table if not exists " + TABLENAME + "( " + DB.TABLES.MESSAGE.FIELDS.ID + " integer primary key autoincrement not null," +
            														FIELDS.SIZE + " int, "+FIELDS.SPEED+" double, " + FIELDS.MESSAGE+" varchar(100)," +
            														FIELDS.COLOR+ " varchar(50)," +FIELDS.BACKCOLOR+" varchar(50)," 
            														+FIELDS.OPACITY+" float,"+FIELDS.DOCK+" int,"+FIELDS.ENDTIME+" long)";
            /**
             * 删除table
             */
            public static final String DROP          = "drop table if exists " + TABLENAME;
            
            /**
             * The size slot is unquoted and the other seven are wrapped in quotes, so text placed
             * there must have its single quotes doubled.
             */
            public static final String INSERT="insert into " + TABLENAME + " (" + FIELDS.SIZE + "," + FIELDS.SPEED + ","
            								+  FIELDS.MESSAGE+"," + FIELDS.COLOR + ","+FIELDS.BACKCOLOR+","
            								+ FIELDS.OPACITY+","+FIELDS.DOCK+","+FIELDS.ENDTIME+")" 
            								+" values (%s,'%s','%s','%s','%s','%s','%s','%s')";
            
            
            /**
             * The slot is unquoted and takes a number; only rows ending strictly after it match.
             */
            public static final String  SELECT_ENDTIME="select * from "+TABLENAME+" where " +FIELDS.ENDTIME+" > %s";
            
            /**
             * Strictly less than, so a row whose endtime equals the argument is kept.
             */
            public static final String DELETE_ENDTIME="delete from "+ TABLENAME+ " where "+FIELDS.ENDTIME +"<%s";
            
            public static final String SELECT_ASC="select * from "+TABLENAME+" where "+FIELDS.ENDTIME+" > %s order by "+ FIELDS.ENDTIME+" asc";
            
            
            /**
             * _id fills an unquoted slot and must be numeric.
             */
            public static final  String DELETE="delete from "+TABLENAME+" where "+FIELDS.ID+"=%s";
                 
            /**
             * 1=1 is always true, so every row is removed.
             */
            public static final String DELETE_ALL="delete from "+TABLENAME+" where 1=1";
            
            
            
            /**
             * Also filters on 1=1, so it reads the whole table.
             */
            public static final String GET_ALL="select * from "+TABLENAME+" where 1=1";
        }
    }

    }
}
