/*
 * Keeps one shared pool, created on first use of instance(), that holds at most one
 * ActivityMessage per receiver name.
 */
package com.quasaria.framework;

import com.quasaria.framework.core.Logger;

import java.util.Hashtable;

public class ActivityMessageHandler {
	private static ActivityMessageHandler _instance = null;
	private Hashtable<String, ActivityMessage> _messages = null;
	private ActivityMessageHandler(){ _messages = new Hashtable<String, ActivityMessage>(); }
	
	public static ActivityMessageHandler instance(){
		if (_instance == null){
			_instance = new ActivityMessageHandler();
		}
		return _instance;
	}
	
	// message receiver is one only activity, the later added will overwrite the previous message
	public void addMessage(ActivityMessage message){
		// A null receiver throws here, since Hashtable does not accept null keys.
		if (_messages.containsKey(message.getReceiver())){
			Logger.warning("There is already message in the pool to " + message.getReceiver() + "\nOld message will be replaced by the new one");
		}
		
		_messages.put(message.getReceiver(), message);
	}
	
	public ActivityMessage getMessage(String receiver){
		// Reading leaves the message in the pool, so the same receiver gets it again until a newer
		// one replaces it.
		return _messages.containsKey(receiver) ? _messages.get(receiver) : null;
	}
}
