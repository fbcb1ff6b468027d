/*
 * Checks MessageServer's storage on a Robolectric database: a round trip of text and fields, the
 * end-time filters and their order, deletion, and the null returned once the table is gone.
 */
package com.dalrafen.plus.textscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrafen.plus.textscroll.dao.IMessageServer;
import com.dalrafen.plus.textscroll.daoimp.MessageServer;
import com.dalrafen.plus.textscroll.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageServerTest {
	final IMessageServer store = new MessageServer(RuntimeEnvironment.getApplication());

	void insert(String text, long endTime) {
		// Every row shares the same style, so only the text and end time tell rows apart.
		store.insertMessage(new Message(40, text, 0.5, "FFFFFF", "000000", 0.5f, 2, endTime));
	}

	static List<String> texts(List<Message> messages) {
		List<String> texts = new ArrayList<String>();
		for (Message message : messages) {
			texts.add(message.getMessage());
		}
		return texts;
	}

	@Test
	public void storesAndReadsBackMessages() {
		insert("it's \"quoted\"", 3000);
		Message read = store.getAllMessage().get(0);
		assertEquals("it's \"quoted\"", read.getMessage());
		// The first row gets _id 1, and quotes in the text come back unchanged.
		assertEquals("Message [_id=1, size=40, message=it's \"quoted\", speed=0.5, color=FFFFFF, backColor=000000,"
				+ " opacity=0.5, dock=2, endTime=3000]", read.toString());
	}

	@Test
	public void endTimeFiltersAreStrict() {
		insert("c", 3000);
		insert("a", 1000);
		insert("b", 2000);
		// Inserted as c 3000, a 1000, b 2000: selectByEndtime(1000) keeps end times above 1000 in
		// insert order, sequenceByEndtime sorts them ascending, and deletOldMessage(2000) removes
		// only rows below 2000, so b stays.
		assertEquals(List.of("c", "b"), texts(store.selectByEndtime(1000)));
		assertEquals(List.of("b", "c"), texts(store.sequenceByEndtime(1000)));
		store.deletOldMessage(2000);
		assertEquals(List.of("c", "b"), texts(store.getAllMessage()));
	}

	@Test
	public void deletesByIdAndAll() {
		insert("a", 1000);
		insert("b", 2000);
		store.deletById(store.getAllMessage().get(0).get_id());
		assertEquals(List.of("b"), texts(store.getAllMessage()));
		store.deletAllMessage();
		assertTrue(store.getAllMessage().isEmpty());
	}

	@Test
	public void failedQueriesReturnNull() {
		((MessageServer) store).dbHelper.execSQL("drop table tb_message");
		// With the table dropped, reads return null instead of throwing, so callers must check for
		// null.
		assertNull(store.getAllMessage());
		assertNull(store.selectByEndtime(0));
		assertNull(store.sequenceByEndtime(0));
	}
}
