/*
 * Carries one call record entry, with its creation date, duration and recording URL all as plain
 * text. It is Serializable, so it can travel in an Intent or Bundle. It has no parse method of its
 * own and is filled through its constructor or setters.
 */
package com.gr.model.bean;

import java.io.Serializable;

public class Cdr implements Serializable{
	
	private String date_created;
	private String duration;
	private String recordurl;
	
	public Cdr() {
		super();
	}

	public Cdr(String date_created, String duration, String recordurl) {
		super();
		this.date_created = date_created;
		this.duration = duration;
		this.recordurl = recordurl;
	}

	public String getDate_created() {
		return date_created;
	}

	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRecordurl() {
		return recordurl;
	}

	public void setRecordurl(String recordurl) {
		this.recordurl = recordurl;
	}

	@Override
	public String toString() {
		// The text is labelled LetterCdr, so look for that label in logs.
		return "LetterCdr [date_created=" + date_created + ", duration=" + duration + ", recordurl=" + recordurl
				+ "]";
	}
	
	
	
}
