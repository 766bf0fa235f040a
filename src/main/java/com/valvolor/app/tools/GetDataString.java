/*
 * Reads the value under type in row number and drops its first and last characters, so "[a]"
 * becomes "a".
 */
package com.valvolor.app.tools;

import java.util.HashMap;
import java.util.List;

public class GetDataString {
	public static String getDataString(List<HashMap<String,Object>> mList,int number,String type)
	{
		String dataString=""; 
		dataString=  mList.get(number).get(type).toString();
		dataString=dataString.substring(1, dataString.length()-1);
		return dataString;
	   
	}
}
