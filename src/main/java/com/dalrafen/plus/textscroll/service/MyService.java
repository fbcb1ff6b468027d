/*
 * Android service that shows stored messages as one scrolling line in a system overlay window.
 * Each start removes any current overlay, purges expired messages, parses either a "json" or a
 * "data" intent extra into the shared fields, then reloads every stored message, joins them with
 * space padding and adds a new OwnText view styled from the last one. deletMessages then schedules
 * deletion of the next message to expire and stops the service, whose onDestroy removes the
 * overlay. The fields size, speed, color, mdock, mOpacity and type carry state from the parse
 * methods into onStartCommand and getWm.
 */
package com.dalrafen.plus.textscroll.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dalrafen.plus.textscroll.bean.OwnText;
import com.dalrafen.plus.textscroll.dao.IMessageServer;
import com.dalrafen.plus.textscroll.daoimp.MessageServer;
import com.dalrafen.plus.textscroll.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
	public WindowManager wm = null;  
	private LayoutParams wmParams = null;  
	private int size = 24;
	private double speed = 1;
	private String text = "";
	private OwnText txv;
	/**
	 * Starts as "InsertMessage" so the overlay is built even when no extra is parsed; a parsed
	 * type other than "InsertMessage" or "scroll" skips display.
	 */
	private String type = "InsertMessage";
	private int mStayTime = 0;
	/**
	 * Holds the JSON fraction after parseJson, then the 0–255 alpha once onStartCommand converts
	 * it.
	 */
	private float mOpacity = 255;
	private int mdock = 2;
	private int color = Color.RED;
	private IMessageServer messageServer = null;
	private Message message;
	private List<Message> messages = null;
	private List<Message> messages_asc;
	private Context context;
	private long delay;
	private String json;
	private String serialjson;
	private String isAdd;

	@Override
	public IBinder onBind(Intent it) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		Log.i("life", "-----------onCreate-------------------");
		context = this.getApplicationContext();
		messages = new ArrayList<Message>();
		messageServer = new MessageServer(context);
		wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);  
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("life", "-----------onStartCommand-------------------");
		// Removing the old view first keeps repeated starts from stacking overlays.
		if (wm != null &&txv!=null) {
			wm.removeView(txv);
			txv = null;
		}
		// Purging before getAllMessage keeps expired entries off the screen.
		messageServer.deletOldMessage(System.currentTimeMillis());
		if (intent != null) {
			 json = intent.getStringExtra("json");
			serialjson = intent.getStringExtra("data");
			// The "json" extra wins; "data" is parsed only when "json" is null or empty.
			if (json != null && !"".equals(json)) {
				parseJson(json);	
			}else if(!"".equals(serialjson)&&serialjson!=null){
				parseSerialJson(serialjson);
			}
		}
		messages = messageServer.getAllMessage();
		if (messages.size()!=0&&("InsertMessage".equals(type)||"scroll".equals(type))) {
			text = "";
			size = messages.get(messages.size() - 1).getSize();
			mdock = messages.get(messages.size() - 1).getDock();
			try {
				// On a color string Color.parseColor rejects, the previous color value stays in
				// use.
				color = Color.parseColor("#"+messages.get(messages.size() - 1).getColor());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mOpacity = getAlpha(messages.get(messages.size() - 1).getOpacity());
			speed = messages.get(messages.size() - 1).getSpeed();
			// Must run after size and mdock are updated, because the window height and gravity
			// come from them.
			getWm();
			txv = new OwnText(getApplicationContext(), speed, color, size,(int)mOpacity);
			for (int i = 0; i < messages.size(); i++) {
				if (i == messages.size() - 1) {
					text = text + messages.get(i).getMessage();
				} else {
					// Padding width follows the last message's size: size 24 gives 720/4 = 180
					// spaces.
					text = text + messages.get(i).getMessage()+getInterVal(messages.get(messages.size() - 1).getSize(), 720);
				}
			}
			System.out.println("text "+text +"color:" + color + "speed:" + speed
					+ "mOpacity:" + mOpacity);
			wm.addView(txv, wmParams);  
			txv.setText(text);
			// Needs txv set, since the removal timer is posted on that view.
			deletMessages();	// 当前显示的消息执行这个方法设置定时删除
		}
		// If text is still empty because nothing was built or parsed, every stored message is
		// deleted.
		if (text.equals("")) {
			messageServer.deletAllMessage();
			System.out.println("deletAllMessage");
		}
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above handles.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy(){
		Log.i("life", "-----------onDestroy-------------------");
		super.onDestroy();  
		if (wm != null &&txv!=null) {
			wm.removeView(txv);
		}
	}

	// 解析获得的json
	public void parseJson(String json) {
		// Expects TK_TYPE at the top level and the remaining keys in EB_TASK_PARAM; a missing key
		// throws JSONException and abandons the rest. Append "False" clears storage before the new
		// entry is stored.
		try {
			message = new Message();
			JSONObject mjson;
			Log.i("json","json in parseJson:"+json);
			type = new JSONObject(json).getString("TK_TYPE");
			mjson = new JSONObject(json).getJSONObject("EB_TASK_PARAM");
			isAdd = mjson.getString("Append");
			if("False".equals(isAdd)){
				messageServer.deletAllMessage();
			}
			if(!"".equals(mjson.getString("FontSize"))){
				// Integer division happens first: FontSize 30 gives 10*4 = 40, and 31 also gives
				// 40.
				size =(Integer.valueOf(mjson.getString("FontSize"))/3)*4;
			}
			String jsonSpeed = mjson.getString("Speed");
			if(!"".equals(jsonSpeed)){
				speed = changeSpeed(jsonSpeed);
			}
			String mtext = mjson.getString("Message");
			// A blank message returns before anything is stored.
			if(mtext.trim().equals("")){ //判断是否空消息
				stopSelf();
				Log.i("json","stopSelf");
				return;
			}
			String color = mjson.getString("FontColor");
			String bColor = mjson.getString("BackGroundColor");
			
			String stayTime =mjson.getString("StayTime");
			if(!"".equals(stayTime)){
				mStayTime = Integer.valueOf(stayTime);
			}
			// Opacity and Dock have no empty-string guard; a non-numeric value throws
			// NumberFormatException, caught below, and the entry is not stored.
			mOpacity = Float.valueOf(mjson.getString("Opacity"));
			mdock = Integer.valueOf(mjson.getString("Dock"));

			message.setSize(size);
			message.setSpeed(speed);
			message.setMessage(mtext);
			message.setColor(color);
			message.setBackColor(bColor);
			message.setOpacity(mOpacity);
			message.setDock(mdock);
			// StayTime 30 gives now + 30000 ms; an empty StayTime reuses the previous mStayTime.
			message.setEndTime(System.currentTimeMillis()+mStayTime*1000L);
			messageServer.insertMessage(message);
			messages.add(message);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	// 解析获得的串口信息
	public void parseSerialJson(String serialJson){
		try {
			// Drops the first and last characters, so the JSON object must arrive with one wrapper
			// character on each side.
			String mjson =serialJson.substring(1, serialJson.length()-1);
			System.out.println("mjson:"+serialJson.substring(1, serialJson.length()-1));
			JSONObject jsonObj = new JSONObject(mjson);
			// Serial data is not stored; its type only decides whether stored messages are shown,
			// and the body is replaced when text is rebuilt.
			type = jsonObj.getString("type");
			text = jsonObj.getString("body");
			size = jsonObj.getInt("size");
			speed = jsonObj.getInt("speed");
			String color = jsonObj.getString("color");
			this.color = getColor(color);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取窗口样式
	public void getWm() {
		wmParams = new LayoutParams();  
		wmParams.type = LayoutParams.TYPE_PHONE;  		
		wmParams.format = PixelFormat.RGBA_8888;  
		// The overlay takes no touches or focus, so apps beneath stay usable.
		wmParams.flags = LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL; 
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.FILL_PARENT;
		wmParams.height = getHeight(size);
		// Dock 1 pins to the top, 2–4 to the bottom; other values leave gravity at its default.
		if (mdock == 1) {
			wmParams.gravity = Gravity.TOP;
		}
		if (mdock == 2 || mdock == 3 || mdock == 4) {
			wmParams.gravity = Gravity.BOTTOM;
		}
	}

	// 窗口高度由字体大小决定
	public int getHeight(int size) {
		// The multiplier falls as the font grows: 24 gives 48, 80 gives 120, 100 gives 135.
		if (size >= 96) {
			return (int) ((size) * 1.35);
		} else if (size >= 72 && size < 96) {
			return (int) ((size) * 1.5);
		} else if (size >= 64 && size < 72) {
			return (int) ((size) * 1.7);
		} else if (size < 64 && size >= 40) {
			return (int) ((size) * 1.7);
		} else if (size >= 20 && size < 40) {
			return (int) ((size) * 2);
		} else if (size < 20) {
			return (int) ((size) * 3);
		}
		return 50;
	}

	// 根据串口字体颜色信息默认为红色 
	public int getColor(String color) {
		// Matching is exact and case-sensitive; any other name stays red.
		int mcolor = Color.RED;
		if (color.equals("red")) {
			mcolor = Color.RED;
		}
		if (color.equals("blue")) {
			mcolor = Color.BLUE;
		}
		if (color.equals("cyan")) {
			mcolor = Color.CYAN;
		}
		if (color.equals("green")) {
			mcolor = Color.GREEN;
		}
		if (color.equals("yellow")) {
			mcolor = Color.YELLOW;
		}
		if (color.equals("white")) {
			mcolor = Color.WHITE;
		}
		if (color.equals("gray")) {
			mcolor = Color.GRAY;
		}
		return mcolor;
	}

	// 透明度换算为0~255
	public int getAlpha(float n) {
		return (int) (255.0f * n);
	}
	
	// 修改滚动速度的单位
	public double changeSpeed(String speed){
		// Unrecognised labels, including case variants, give the normal speed 1.0.
		double d = 1.0;
		if("Slow".equals(speed)){	// 慢
			d=0.5;
		}else if("Normal".equals(speed)){	// 普通
			d= 1.0;
		}else if("Fast".equals(speed)){	// 快
			d=2.0;
		}else if("VeryFast".equals(speed)){	// 很快
			d=3.0;
		}
		return d;
	}
	
	// 获取间隔符
	public String getInterVal(int size,int screenWidth){
		String s = "";
		// Math.max avoids dividing by zero for sizes under 6, which get the full 720 spaces; size
		// 40 gives 720/6 = 120.
		int x = screenWidth/Math.max(1, size/6);
		for(int i =0;i<x;i++){
			s = s+" ";
		}
		return s;
	}
	
	// 删除消息
	public void deletMessages(){
		// The first element is taken as the next to expire; a negative delay for an already
		// expired entry makes the task run at once.
		messages_asc = messageServer.sequenceByEndtime(System.currentTimeMillis());
		if (messages_asc!=null&&messages_asc.size()!=0) {
			 delay = messages_asc.get(0).getEndTime()
					- System.currentTimeMillis();
			txv.postDelayed(new Runnable() {
				public void run() {
					messageServer.deletById(messages_asc.get(0).get_id());
					// Stopping triggers onDestroy, which removes the overlay; a later start
					// redraws what remains.
					stopSelf();
				}
			}, delay);
		}
		Log.i("tag", "delet");
	}
}
