/*
 * Keeps one shared store of the user's push-notification switches and eight lists of profile tags,
 * loaded from persisted settings through PushRememberCtrl and UpdateSignRememberCtrl, with each
 * tag list parsed from JSON text by JsonToMap. getInstance(Context) must run first, because every
 * load and save uses the static context it sets. initPush reloads the switches and the lists, and
 * initUpdateSign reloads only the lists. saveUpdateSignData and setThirdType write straight to
 * storage, so the fields change only on the next init call. clearInstance drops the shared object,
 * and the next getInstance builds a new one with false switches and empty lists.
 */
package com.valvolor.app;

import android.content.Context;

import com.valvolor.app.utils.JsonToMap;
import com.valvolor.app.utils.PushRememberCtrl;
import com.valvolor.app.utils.UpdateSignRememberCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserData {
	/**
	 * The shared object. It is created lazily by either getInstance overload and set back to null
	 * by clearInstance.
	 */
	private static UserData user; 
	/**
	 * Static, so one context serves all instances. Only getInstance(Context) assigns it, and
	 * clearInstance leaves it in place.
	 */
	public static Context context;
	public int ThirdType;
	public boolean PushAT, PushFouces, PushRecommand, PushEncourage,
			PushSystem, PushComment, PushCommentAt, PushVisitor;
	/**
	 * Each list starts empty, so readers get an empty list rather than null before any init call.
	 */
	public List<HashMap<String, Object>> labelList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> satisfiedList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> cookList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> musicList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> movieList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> bookList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> triveList = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> sportList = new ArrayList<HashMap<String, Object>>();
	private UserData() {}

	/**
	 * Creates the object on first use but leaves the static context unchanged; storage calls made
	 * after only this overload see a null context.
	 */
	public static synchronized UserData getInstance() {
		if (user == null) {
			user = new UserData();
		} 
		return user;
	}
	/**
	 * Not synchronized. After this call the next getInstance returns a fresh object, and any
	 * caller still holding the old one no longer sees updates.
	 */
	public static void clearInstance(){
		user = null;
	}
	/**
	 * Replaces the stored context on every call, even when the object already exists.
	 */
	public static synchronized UserData getInstance(Context _context) {
		context = _context;
		if (user == null) {
			user = new UserData();
		} 
		return user;
	}
	/**
	 * Writes through getInstance() rather than this, so a call on an object dropped by
	 * clearInstance fills the new shared object instead.
	 */
	public void initPush() {
		getInstance().PushAT = PushRememberCtrl.getPushAT(context);
		getInstance().PushFouces = PushRememberCtrl.getPushFouces(context);
		getInstance().PushRecommand = PushRememberCtrl.getPushRecommand(context);
		getInstance().PushEncourage = PushRememberCtrl.getPushEncourage(context);
		getInstance().PushSystem = PushRememberCtrl.getPushSystem(context);
		getInstance().PushComment = PushRememberCtrl.getPushComment(context);
		getInstance().PushCommentAt = PushRememberCtrl.getPushCommentAt(context);
		getInstance().PushVisitor = PushRememberCtrl.getPushVisitor(context);
		// One try covers all eight parses. If one of them throws, the lists before it hold new
		// data and the lists after it keep their old values.
		try{
			getInstance().labelList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignLabel(context));
			getInstance().satisfiedList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignSatisfied(context));
			getInstance().cookList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignCook(context));
			getInstance().musicList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignMusic(context));
			getInstance().movieList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignMovie(context));
			getInstance().bookList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignBook(context));
			getInstance().triveList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignTrive(context));
			getInstance().sportList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignSport(context));
		}catch(Exception e){}
	}
	/**
	 * The same list reload as in initPush, without touching the push switches.
	 */
	public void initUpdateSign() {
		try{
			getInstance().labelList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignLabel(context));
			getInstance().satisfiedList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignSatisfied(context));
			getInstance().cookList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignCook(context));
			getInstance().musicList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignMusic(context));
			getInstance().movieList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignMovie(context));
			getInstance().bookList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignBook(context));
			getInstance().triveList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignTrive(context));
			getInstance().sportList = JsonToMap.toList(UpdateSignRememberCtrl.getUpdateSignSport(context));
		}catch(Exception e){}
	}
	
	public void setThirdType(int type) {
		// Saved to storage only; the ThirdType field is not updated.
		UpdateSignRememberCtrl.saveUpdateSignThird(context, type);
	}
	public int getThirdType() {
		return UpdateSignRememberCtrl.getUpdateSignThird(context);
	}
	/**
	 * All eight keys must be present, since a missing key makes toString() throw
	 * NullPointerException. The in-memory lists stay unchanged until initUpdateSign or initPush
	 * reloads them.
	 */
	public void saveUpdateSignData(HashMap<String, Object> dataMap){
		UpdateSignRememberCtrl.saveAllUpdateSign(context, dataMap.get("accountTags").toString(),dataMap.get("satifics").toString(),dataMap.get("foods").toString(),
				dataMap.get("songs").toString(),dataMap.get("movies").toString(),
				dataMap.get("books").toString(),dataMap.get("travels").toString(),
				dataMap.get("sports").toString());
		
	}
}
