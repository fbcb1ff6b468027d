/*
 * Declares the storage operations for Message records: inserting, selecting or deleting by end
 * time, deleting by id, and reading or clearing the whole table.
 */
package com.dalrafen.plus.textscroll.dao;

import com.dalrafen.plus.textscroll.model.Message;

import java.util.List;

public interface IMessageServer {
	
	/**
	 * 插入到数据库
	 * */
	void 	insertMessage(Message message);
	
	/**
	 * 根据结束时间检索消息
	 * */
	List<Message>  selectByEndtime(long endtime);
	
	
	
	
	/**
	 * 根据endtime 删除消息
	 * 
	 * */
	
	void deletOldMessage(long endtime);
	
	
	/**
	 * 根据_id 删除消息
	 * 
	 * */
	
	void deletById(int id);
	
	/***
	 * 升序排列endtime
	 * 
	 * */
	
	List<Message> sequenceByEndtime(long endtime);
	
	 
	/**
	 * 删除所有的消息
	 * **/
	void deletAllMessage();

	/**
	 * 查询所有的数据
	 * **/
	List<Message> getAllMessage();
}
