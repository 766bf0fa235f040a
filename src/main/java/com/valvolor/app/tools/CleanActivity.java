/*
 * Finishes activities from the shared ConnData list: all of them before ending the process, the
 * newest one, or every one from a given index to the end.
 */
package com.valvolor.app.tools;

import android.app.Activity;

import com.valvolor.app.ConnData;

public class CleanActivity {
	
	public static void cleanActivity()
	{
		try {
			for (Activity activity : ConnData.getActivity()) 
			{
		         if (activity != null) 
		         {
		            activity.finish();
		         }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			System.exit(0);
		}
	}
	
	public static void removeActivity()
	{
		int i= ConnData.getActivity().size()-1;
		if (-1!=i&&ConnData.getActivity().get(i)!=null)
		{
			ConnData.getActivity().get(i).finish();
			ConnData.getActivity().remove(i);
		}
	}
	public static void removeActivity(int i)
	{
		int j = ConnData.getActivity().size()-1;
		// Walks backwards, so each remove leaves the indexes still to visit unchanged; for
		// example, size 5 and i = 2 removes 4, 3 and 2.
		for (int k=j;k>=i;k--)
		{
			ConnData.getActivity().get(k).finish();
			ConnData.getActivity().remove(k);
		}
	}
}
