/*
 * Android test case that calls each message server operation against the device database:
 * inserting one message, selecting and deleting by end time, deleting all or one row, and listing
 * rows either sorted by end time or unsorted. Results are printed through Message.toString rather
 * than asserted.
 */
package com.dalrafen.plus.textscroll.test;

import android.test.AndroidTestCase;

import com.dalrafen.plus.textscroll.dao.IMessageServer;
import com.dalrafen.plus.textscroll.daoimp.MessageServer;
import com.dalrafen.plus.textscroll.model.Message;

import java.util.ArrayList;
import java.util.List;

public class TestMessageDao extends AndroidTestCase {
	
	public void insertTest(){
		// End time 1110000 lies between the 11000 passed by deletByEndtimeTest and the 10000000
		// passed by selectByEndtimeTest.
		Message message = new Message(40, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u077f\ufffd7", 0.5,
				"FFFFFF", "000000", 255, 2, 1110000);
		IMessageServer Dao = new MessageServer(this.getContext());
		Dao.insertMessage(message);
	}
	
	public void selectByEndtimeTest(){
    	IMessageServer Dao = new MessageServer(getContext());
    	Dao.selectByEndtime(10000000);
	}
	
	public void deletAll(){
		IMessageServer Dao = new MessageServer(getContext());
    	Dao.deletAllMessage();		
	}
	
	public void deletById(){
		IMessageServer Dao = new MessageServer(getContext());
    	// Id 7 is fixed, so the effect depends on rows already stored.
    	Dao.deletById(7);		
	}
	
	public void selectAsc(){
		List<Message> messages = new ArrayList<Message>();
		IMessageServer Dao = new MessageServer(getContext());
    	// Passes 60000 as the end-time bound and prints each returned row in order.
    	messages = Dao.sequenceByEndtime(60000);
    	for(int i=0;i<messages.size();i++){
    		System.out.println("message"+i+":"+messages.get(i).toString());
    	}
	}

    public void getAllTest(){
		List<Message> messages = new ArrayList<Message>();
    	IMessageServer Dao = new MessageServer(getContext());
    	messages = Dao.getAllMessage();
    	for(int i=0;i<messages.size();i++){
    		System.out.println("message"+i+":"+messages.get(i).toString());
    	}
    }
    
    public void deletByEndtimeTest(){
    	IMessageServer Dao = new MessageServer(getContext());
    	Dao.deletOldMessage(11000);
    }
}
