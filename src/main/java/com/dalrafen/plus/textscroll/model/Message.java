/*
 * Plain data holder for one scrolling text entry: its text, font size, scroll speed, foreground
 * and background color strings, opacity, dock position and the time it expires. MyService fills
 * one from parsed JSON, stores it through the message server and later reads entries back to style
 * and time the overlay.
 */
package com.dalrafen.plus.textscroll.model;

public class Message {
	/**
	 * Left at 0 by both constructors; MyService deletes an expired entry by passing the value from
	 * a message returned by the message server to deletById.
	 */
	private int _id;
	private int size;
	private String message;
	private double speed;
	/**
	 * Hex digits without a leading '#', since MyService prepends '#' before calling
	 * Color.parseColor.
	 */
	private String color;
	private String backColor;
	/**
	 * Fraction of full opacity; MyService.getAlpha multiplies it by 255, so 0.5 becomes alpha 127.
	 */
	private float opacity;
	private int dock;
	/**
	 * Epoch milliseconds, set by MyService to the current time plus StayTime seconds.
	 */
	private long endTime;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getBackColor() {
		return backColor;
	}
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public float getOpacity() {
		return opacity;
	}
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
	public int getDock() {
		return dock;
	}
	public void setDock(int dock) {
		this.dock = dock;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Message() {

	}
	
	public Message(int size, String message, double speed,
			String color, String backColor, float opacity, int dock, long endTime) {
		this.size = size;
		this.message = message;
		this.speed = speed;
		this.color = color;
		this.backColor = backColor;
		this.opacity = opacity;
		this.dock = dock;
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		// Used by the DAO tests to print stored rows.
		return  "Message [_id=" + _id + ", size=" + size
				+ ", message=" + message + ", speed=" + speed + ", color="
				+ color + ", backColor=" + backColor + ", opacity=" + opacity
				+ ", dock=" + dock + ", endTime=" + endTime
				+ "]";
	}
}
