/*
 * Plain record for one ActivityEventList entry that keeps the type, time, status and area as
 * given.
 */
package com.velvalia.wifly;

/**
 * One record of the event list.
 */
class EventInfo {
	byte eventType;
	long eventTime;
	byte status;
	int area;

	EventInfo(ActivityEventList owner, int uid, byte eventType, long eventTime, byte status, int area) {
		this.eventType = eventType;
		this.eventTime = eventTime;
		this.status = status;
		this.area = area;
	}
}
