/*
 * A plain holder of strings for one recording row; each field is set and read through its own
 * accessor, with no parsing or checks.
 */
package com.galvaza.callrecorder;

/**
 * One row of TBL_RECORDINGS as the lists show it. ListType is "Div" for the first row of a new
 * date group and "List" otherwise; Date may already read "Today" or "Yesterday".
 */
public class MyListItem {

	/**
	 * Every field is null until its setter runs. ID and CantactID are strings too, so an empty
	 * CantactID is a value that is kept as it is, not a missing one.
	 */
	private String ListType, Date, Name, Number, Time, InOut, Path, ID, CantactID, Note;

	public String getListType() {
		return ListType;
	}

	public void setListType(String listType) {
		ListType = listType;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getInOut() {
		return InOut;
	}

	public void setInOut(String inOut) {
		InOut = inOut;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCantactID() {
		return CantactID;
	}

	public void setCantactID(String cantactID) {
		CantactID = cantactID;
	}

	public void setNote(String note) {
		Note = note;
	}
}
