/*
 * Gives out a single shared instance through a holder class, created on the first getInstance
 * call. getPicResId picks a random stored value and removes it, so a value is handed out at most
 * once for each time it was stored.
 */
package com.valvolor.app.personal.fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomPic {
    private Random random = new Random();
    private List<Integer> mIntList;
    
    private RandomPic() {
    	mIntList = new ArrayList<Integer>();
    }
    public static RandomPic getInstance() {
        return Nested.instance;
    }

    private static class Nested {
        private static RandomPic instance = new RandomPic();
    }
    public int getPicResId() {
    	mIntList.size();
        // With an empty list, Random.nextInt(0) throws IllegalArgumentException.
        int index = random.nextInt(mIntList.size());
        int temp = mIntList.get(index);
        mIntList.remove(index);
        return temp;
    }
}
