/*
 * Plain holder for one event record: a numeric id, a timestamp kept as a string, and optional
 * event content, each with a getter and a setter.
 */
package cn.garmevio.InterPhoto.init.model;

/**
 * 用户信息
 */
public class UserInfor {

	private int event_id; // 事件ID
	private String event_time; // 事件时间戳
	private String event_para; // 事件相关内容(如果事件带有内容相关，没有则不设)

	public int getEvent_id() {
		return event_id;
	}

	public void setEvent_id(int event_id) {
		this.event_id = event_id;
	}

	public String getEvent_time() {
		return event_time;
	}

	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}

	public String getEvent_para() {
		return event_para;
	}

	public void setEvent_para(String event_para) {
		this.event_para = event_para;
	}

}
