/*
 * Holds one message addressed to a receiver name, with a string-keyed set of detail values;
 * ActivityMessageHandler files messages by that receiver.
 */
package com.quasaria.framework;

import com.quasaria.framework.core.Logger;

import java.util.Hashtable;

public class ActivityMessage {
	private String _receiver = null;
	private Hashtable<String, Object> _messageDetail = null;
	
	public ActivityMessage(String receiver){
		// A null or blank receiver is logged but still stored.
		if (receiver == null){
			Logger.error("receiver cannot be null");
		}else if (receiver.trim().isEmpty()){
			Logger.error("receiver cannot be empty");
		}
		
		_receiver = receiver;
		_messageDetail = new Hashtable<String, Object>();
	}
	
	public String getReceiver(){
		return _receiver;
	}
	
	public void addDetail(String key, Object value){
		if (_messageDetail.containsKey(key)){
			_messageDetail.remove(key);
		}
		
		// Hashtable rejects null, so a null key or value throws here.
		_messageDetail.put(key, value);
	}
	
	public Object getDetail(String key){
		return _messageDetail.containsKey(key) ? _messageDetail.get(key) : null;
	}
}
