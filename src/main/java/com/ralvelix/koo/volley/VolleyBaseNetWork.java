package com.ralvelix.koo.volley;

public abstract class VolleyBaseNetWork {
	
	/**
	 * Passes flag and jsonString unchanged to the subclass's paraseData and returns its result.
	 */
	public Object loadData(int flag, String jsonString){
	    return paraseData(flag, jsonString);
	}

	public abstract Object paraseData(int flag, String jsonString);		
	
}
