/*
 * Supplies the fixed catalogues the camera code offers: getEffectList returns the filter effects
 * and getStickerList the stickers, both built from drawable resources compiled into the app. Each
 * call creates a new ArrayList filled with new model objects, so callers share no state and may
 * reorder or edit what they get. List order is the order of the add calls below.
 */
package com.valvolor.app.reldynamic.camerasdk.utils;

import android.content.Context;

import com.valvolor.app.R;
import com.valvolor.app.reldynamic.camerasdk.model.Filter_Effect_Info;
import com.valvolor.app.reldynamic.camerasdk.model.Filter_Sticker_Info;
import com.valvolor.app.reldynamic.mtools.filter.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;

public class FilterUtils {
	
	public static void
	initSticker(Context mContext) {
	}
	
	/**
	 * 功能：获取滤镜列表
	 * 方法：getEffectList
	 */
	public static
	ArrayList<Filter_Effect_Info> getEffectList() {
		
		// Fifteen entries are added. Each ties a display label, an icon drawable and a FilterType,
		// and the three are chosen per row, so the label does not follow from the drawable or type
		// name; for example "破晓" uses effect_gaoleng and ACV_GAOLENG.
		ArrayList<Filter_Effect_Info> effect_list =
				new ArrayList<Filter_Effect_Info>();
		// Index 0 pairs the NORMAL type with effect_normal; inserting a row above it shifts every
		// later index by one, which matters to any caller that selects effects by position.
		effect_list.add(new Filter_Effect_Info("原图",
				R.drawable.effect_normal, FilterType.NORMAL));
		// The remaining fourteen rows each use an ACV_ FilterType; the Filter_Effect_Info stores
		// only the type, and the actual filter is built later by getGPUImageFilter.
		effect_list.add(new Filter_Effect_Info("破晓",
				R.drawable.effect_gaoleng, FilterType.ACV_GAOLENG));
		effect_list.add(new Filter_Effect_Info("LOMO",
				R.drawable.effect_lomo, FilterType.ACV_LOMO));
		effect_list.add(new Filter_Effect_Info("复古",
				R.drawable.effect_fugu, FilterType.ACV_FUGU));
		effect_list.add(new Filter_Effect_Info("静谧",
				R.drawable.effect_qingxin, FilterType.ACV_QINGXIN));
		effect_list.add(new Filter_Effect_Info("时光",
				R.drawable.effect_rixi, FilterType.ACV_RIXI));
		effect_list.add(new Filter_Effect_Info("流年",
				R.drawable.effect_danlan, FilterType.ACV_DANLAN));
		effect_list.add(new Filter_Effect_Info("泛黄",
				R.drawable.effect_danhuang, FilterType.ACV_DANHUANG));
		// Here the label, icon and type names all differ (effect_jiaqiang with ACV_MORENJIAQIANG),
		// so change all three together when replacing an effect.
		effect_list.add(new Filter_Effect_Info("默片",
				R.drawable.effect_jiaqiang, FilterType.ACV_MORENJIAQIANG));
		effect_list.add(new Filter_Effect_Info("胶片",
				R.drawable.effect_jiaopian, FilterType.ACV_JIAOPIAN));
		effect_list.add(new Filter_Effect_Info("维也纳",
				R.drawable.effect_wennuan, FilterType.ACV_WENNUAN));
		effect_list.add(new Filter_Effect_Info("仓颉",
				R.drawable.effect_huaijiu, FilterType.ACV_HUAIJIU));
		effect_list.add(new Filter_Effect_Info("清新",
				R.drawable.effect_keai, FilterType.ACV_KEAI));
		effect_list.add(new Filter_Effect_Info("候鸟",
				R.drawable.effect_nuanxin, FilterType.ACV_NUANXIN));
		effect_list.add(new Filter_Effect_Info("热情",
				R.drawable.effect_aimei, FilterType.ACV_AIMEI));

		// The list and its entries are new on every call, so edits by one caller never reach
		// another.
		return effect_list;
	}

	/**
	 * 功能：获取贴图列表
	 * 方法：getStickerList
	 */
	public static
	ArrayList<Filter_Sticker_Info> getStickerList() {

		// Forty-three stickers are added, each holding just a name and a drawable resource id.
		ArrayList<Filter_Sticker_Info> stickerList = new ArrayList<Filter_Sticker_Info>();

		// Variable suffixes do not follow list order, since info22 comes right after info2 and
		// info26 after info21; only the order of the add calls decides positions.
		Filter_Sticker_Info info = new Filter_Sticker_Info("YH",
				R.drawable.sticker00);
		stickerList.add(info);
		Filter_Sticker_Info info1 = new Filter_Sticker_Info("King",
				R.drawable.sticker_king);
		stickerList.add(info1);
		Filter_Sticker_Info info2 = new Filter_Sticker_Info("Running",
				R.drawable.sticker_running);
		stickerList.add(info2);
		Filter_Sticker_Info info22 = new Filter_Sticker_Info("Wake Up",
				R.drawable.sticker_wakeup);
		stickerList.add(info22);
		Filter_Sticker_Info info3 = new Filter_Sticker_Info("Good Job",
				R.drawable.sticker_goodjob);
		stickerList.add(info3);
		Filter_Sticker_Info info23 = new Filter_Sticker_Info("Sexy",
				R.drawable.sticker_sexy);
		stickerList.add(info23);
		Filter_Sticker_Info info4 = new Filter_Sticker_Info("My Life",
				R.drawable.sticker_life);
		stickerList.add(info4);
		Filter_Sticker_Info info24 = new Filter_Sticker_Info("Move",
				R.drawable.sticker_move);
		stickerList.add(info24);
		Filter_Sticker_Info info5 = new Filter_Sticker_Info("Not Afraid",
				R.drawable.sticker_afraid);
		stickerList.add(info5);
		Filter_Sticker_Info info25 = new Filter_Sticker_Info("Boom",
				R.drawable.sticker_boom);
		stickerList.add(info25);
		Filter_Sticker_Info info6 = new Filter_Sticker_Info("Let's Rock",
				R.drawable.sticker_rock);
		stickerList.add(info6);
		// Names are not unique: four consecutive entries are all "Mask", told apart only by their
		// drawable ids stickerqita01 to stickerqita04, so a name alone does not identify a
		// sticker.
		Filter_Sticker_Info info7 = new Filter_Sticker_Info("Mask",
				R.drawable.stickerqita01);
		stickerList.add(info7);
		Filter_Sticker_Info info8 = new Filter_Sticker_Info("Mask",
				R.drawable.stickerqita02);
		stickerList.add(info8);
		Filter_Sticker_Info info9 = new Filter_Sticker_Info("Mask",
				R.drawable.stickerqita03);
		stickerList.add(info9);
		Filter_Sticker_Info info10 = new Filter_Sticker_Info("Mask",
				R.drawable.stickerqita04);
		stickerList.add(info10);
		// From here the stickerqita drawables run in number order, 05 through 32, one per entry,
		// ending with "Music".
		Filter_Sticker_Info info11 = new Filter_Sticker_Info("Hat",
				R.drawable.stickerqita05);
		stickerList.add(info11);
		Filter_Sticker_Info info12 = new Filter_Sticker_Info("Beard",
				R.drawable.stickerqita06);
		stickerList.add(info12);
		Filter_Sticker_Info info13 = new Filter_Sticker_Info("V",
				R.drawable.stickerqita07);
		stickerList.add(info13);
		Filter_Sticker_Info info14 = new Filter_Sticker_Info("G",
				R.drawable.stickerqita08);
		stickerList.add(info14);
		Filter_Sticker_Info info15 = new Filter_Sticker_Info("Tie",
				R.drawable.stickerqita09);
		stickerList.add(info15);
		Filter_Sticker_Info info16 = new Filter_Sticker_Info("Crown",
				R.drawable.stickerqita10);
		stickerList.add(info16);
		Filter_Sticker_Info info17 = new Filter_Sticker_Info("Basketball",
				R.drawable.stickerqita11);
		stickerList.add(info17);
		Filter_Sticker_Info info18 = new Filter_Sticker_Info("FB",
				R.drawable.stickerqita12);
		stickerList.add(info18);
		Filter_Sticker_Info info19 = new Filter_Sticker_Info("Boxing",
				R.drawable.stickerqita13);
		stickerList.add(info19);
		Filter_Sticker_Info info20 = new Filter_Sticker_Info("Gripping",
				R.drawable.stickerqita14);
		stickerList.add(info20);
		Filter_Sticker_Info info21 = new Filter_Sticker_Info("Apple",
				R.drawable.stickerqita15);
		stickerList.add(info21);
		
		Filter_Sticker_Info info26 = new Filter_Sticker_Info("Yoga",
				R.drawable.stickerqita16);
		stickerList.add(info26);
		Filter_Sticker_Info info27 = new Filter_Sticker_Info("S watch",
				R.drawable.stickerqita17);
		stickerList.add(info27);
		Filter_Sticker_Info info28 = new Filter_Sticker_Info("Kettle Belle",
				R.drawable.stickerqita18);
		stickerList.add(info28);
		Filter_Sticker_Info info29 = new Filter_Sticker_Info("Dumbbell",
				R.drawable.stickerqita19);
		stickerList.add(info29);
		Filter_Sticker_Info info30 = new Filter_Sticker_Info("Bag",
				R.drawable.stickerqita20);
		stickerList.add(info30);
		Filter_Sticker_Info info31 = new Filter_Sticker_Info("S Dumbbell",
				R.drawable.stickerqita21);
		stickerList.add(info31);
		Filter_Sticker_Info info32 = new Filter_Sticker_Info("JR",
				R.drawable.stickerqita22);
		stickerList.add(info32);
		Filter_Sticker_Info info33 = new Filter_Sticker_Info("Scales",
				R.drawable.stickerqita23);
		stickerList.add(info33);
		Filter_Sticker_Info info34 = new Filter_Sticker_Info("Bottle",
				R.drawable.stickerqita24);
		stickerList.add(info34);
		Filter_Sticker_Info info35 = new Filter_Sticker_Info("Tape",
				R.drawable.stickerqita25);
		stickerList.add(info35);
		Filter_Sticker_Info info36 = new Filter_Sticker_Info("Water",
				R.drawable.stickerqita26);
		stickerList.add(info36);
		Filter_Sticker_Info info37 = new Filter_Sticker_Info("Milk",
				R.drawable.stickerqita27);
		stickerList.add(info37);
		Filter_Sticker_Info info38 = new Filter_Sticker_Info("TRX",
				R.drawable.stickerqita28);
		stickerList.add(info38);
		Filter_Sticker_Info info39 = new Filter_Sticker_Info("Fitness",
				R.drawable.stickerqita29);
		stickerList.add(info39);
		Filter_Sticker_Info info40 = new Filter_Sticker_Info("Breakfast",
				R.drawable.stickerqita30);
		stickerList.add(info40);
		Filter_Sticker_Info info41 = new Filter_Sticker_Info("Tablets",
				R.drawable.stickerqita31);
		stickerList.add(info41);
		Filter_Sticker_Info info42 = new Filter_Sticker_Info("Music",
				R.drawable.stickerqita32);
		stickerList.add(info42);
		
		// Every returned sticker still has id and fid 0, empty url and path strings, useCount 0
		// and a null bitmap.
		return stickerList;
	}
	
}
