/*
 * Turns a string into every pinyin spelling it could have. getPinyinOptions gives the readings of
 * one character: it takes them from the fixed pinyinMap when the character is listed, and
 * otherwise from pinyin4j, without tones. buildCombinations takes the product of these reading
 * lists across the whole string, and toStringArray joins each combination into one "~"-separated
 * string. The map is filled once in the static block and is only read after that.
 */
package com.pelnemex.browser.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {
    /**
     * Keys are autoboxed Character values, so containsKey and get below work with a plain char.
     * Each listed character is pinned to one reading, which replaces pinyin4j's full list of
     * readings.
     */
    static Map pinyinMap = new HashMap();
	static{

		pinyinMap.put('阿', "a");
		pinyinMap.put('女', "nv");
		pinyinMap.put('什', "shen");
		pinyinMap.put('那', "na");
		pinyinMap.put('拗', "ao");
		pinyinMap.put('扒', "ba");
		pinyinMap.put('蚌', "bang");
		pinyinMap.put('薄', "bao");
		pinyinMap.put('堡', "bao");
		pinyinMap.put('暴', "bao");
		pinyinMap.put('臂', "bi");
		pinyinMap.put('辟', "pi");
		pinyinMap.put('骠', "biao");
		pinyinMap.put('屏', "ping");
		pinyinMap.put('剥', "bo");
		pinyinMap.put('泊', "bo");
		pinyinMap.put('伯', "bo");
		pinyinMap.put('卜', "bo");
		pinyinMap.put('差', "cha");
		pinyinMap.put('刹', "cha");
		pinyinMap.put('禅', "chan");
		pinyinMap.put('颤', "chan");
		pinyinMap.put('嘲', "chao");
		pinyinMap.put('车', "che");
		pinyinMap.put('澄', "cheng");
		pinyinMap.put('匙', "chi");
		pinyinMap.put('臭', "chou");
		pinyinMap.put('伺', "ci");
		pinyinMap.put('创', "chuang");
		pinyinMap.put('大', "da");
		pinyinMap.put('逮', "dai");
		pinyinMap.put('单', "dan");
		pinyinMap.put('囤', "tun");
		pinyinMap.put('革', "ge");
		pinyinMap.put('合', "he");
		pinyinMap.put('给', "gei");
		pinyinMap.put('颈', "jing");
		pinyinMap.put('谷', "gu");
		pinyinMap.put('桧', "gui");
		pinyinMap.put('虾', "xia");
		pinyinMap.put('巷', "xiang");
		pinyinMap.put('和', "he");
		pinyinMap.put('虹', "hong");
		pinyinMap.put('缉', "jing");
		pinyinMap.put('偈', "ji");
		pinyinMap.put('系', "xi");
		pinyinMap.put('脚', "jiao");
		pinyinMap.put('剿', "jiao");
		pinyinMap.put('校', "xiao");
		pinyinMap.put('解', "jie");
		pinyinMap.put('芥', "jie");
		pinyinMap.put('藉', "ji");
		pinyinMap.put('劲', "jin");
		pinyinMap.put('龟', "gui");
		pinyinMap.put('咀', "ju");
		pinyinMap.put('卡', "ka");
		pinyinMap.put('克', "ke");
		pinyinMap.put('潦', "liao");
		pinyinMap.put('碌', "lu");
		pinyinMap.put('绿', "lu");
		pinyinMap.put('落', "luo");
		pinyinMap.put('埋', "mai");
		pinyinMap.put('蔓', "man");
		pinyinMap.put('摩', "mo");
		pinyinMap.put('弄', "nong");
		pinyinMap.put('胖', "pang");
		pinyinMap.put('亲', "qin");
		pinyinMap.put('色', "se");
		pinyinMap.put('说', "shuo");
		pinyinMap.put('缩', "suo");
		pinyinMap.put('尾', "wei");
		pinyinMap.put('叶', "ye");
		pinyinMap.put('钥', "yao");
		
		pinyinMap.put('艾', "ai");
		pinyinMap.put('择', "ze");
		pinyinMap.put('扎', "zha");
		pinyinMap.put('轧', "zha");
		pinyinMap.put('殖', "zhi");
		pinyinMap.put('属', "shu");
		pinyinMap.put('著', "zhu");
		pinyinMap.put('综', "zong");
		

		pinyinMap.put('么', "me");
		pinyinMap.put('家', "jia");
	
		pinyinMap.put('不', "bu");
		pinyinMap.put('育', "yu");
		pinyinMap.put('且', "qie");
		pinyinMap.put('信', "xin");//信
		pinyinMap.put('哈', "ha");
		pinyinMap.put('思', "si");//思
		pinyinMap.put('读', "du");//读
		pinyinMap.put('体', "ti");//体
		pinyinMap.put('白', "bai");//白

		pinyinMap.put('沈', "shen");//沈
		pinyinMap.put('得', "de");//得
		pinyinMap.put('广', "guang");//广
		pinyinMap.put('蔚', "wei");//蔚
		pinyinMap.put('红', "hong");//红

		pinyinMap.put('百', "bai");//百
		pinyinMap.put('夏', "xia");//夏
		pinyinMap.put('厦', "sha");//厦
		pinyinMap.put('陆', "lu");//陆
		pinyinMap.put('度', "du");//度

		pinyinMap.put('俊', "jun");//俊
		pinyinMap.put('娜', "na");//娜
		pinyinMap.put('丁', "ding");//丁
		pinyinMap.put('盛', "sheng");//盛
		pinyinMap.put('寻', "xun");//寻

		pinyinMap.put('拆', "chai");//拆
        pinyinMap.put('其', "qi");//其
		pinyinMap.put('冯', "feng");//冯
		pinyinMap.put('龟', "gui");//龟
		pinyinMap.put('六', "liu");//六
		pinyinMap.put('净', "jing");//净

		pinyinMap.put('券', "quan");//券
		pinyinMap.put('副', "fu");//副
		pinyinMap.put('些', "xie");//些
		pinyinMap.put('兑', "dui");//兑
		pinyinMap.put('内', "nei");//内

		pinyinMap.put('乘', "cheng");//乘
		pinyinMap.put('冒', "mao");//冒
		pinyinMap.put('助', "zhu");//助
		pinyinMap.put('休', "xiu");//休
		pinyinMap.put('凹', "ao");//凹

        pinyinMap.put('许', "xu");//许
		pinyinMap.put('亡', "wang");//亡
		pinyinMap.put('射', "she");//射
		pinyinMap.put('夹', "jia");//夹
		pinyinMap.put('弟', "di");//弟

        pinyinMap.put('迫', "po");//迫
        pinyinMap.put('召', "zhao");//召
	    pinyinMap.put('呢', "ne");//呢
		pinyinMap.put('吾', "wu");//吾
		pinyinMap.put('哦', "o");//哦
        pinyinMap.put('彭', "peng");//彭
        pinyinMap.put('尿', "niao");//尿
		pinyinMap.put('尺', "chi");//尺
		pinyinMap.put('拾', "shi");//拾
		pinyinMap.put('泽', "ze");//泽
		pinyinMap.put('泄', "xie");//泄
		pinyinMap.put('约', "yue");//约

		pinyinMap.put('填', "tian");//填
		pinyinMap.put('炮', "pao");//炮
		pinyinMap.put('戏', "xi");//戏
		pinyinMap.put('术', "shu");//术
		pinyinMap.put('棍', "gun");//棍

		pinyinMap.put('摩', "mo");//摩
		pinyinMap.put('石', "shi");//石
		pinyinMap.put('罢', "ba");//罢
		pinyinMap.put('蛇', "she");//蛇
		pinyinMap.put('缩', "suo");//缩

		pinyinMap.put('谁', "shui");//谁
		pinyinMap.put('食', "shi");//食
		pinyinMap.put('羊', "yang");//羊
		pinyinMap.put('颈', "jing");//颈
		pinyinMap.put('厂', "chang");//厂

		pinyinMap.put('密', "mi");//密
		pinyinMap.put('这', "zhe");//这
		pinyinMap.put('无', "wu");//无
		pinyinMap.put('底', "di");//底
	}

	/**
     * 将字符串转换为所有可能的拼音组合，每个组合以"~"开头并以"~"分隔各字
     * 
     * @param nameStr
     * @return String[]
     */
    public static String[] toPinyinArray(final String nameStr) {
    	// Null input throws at toLowerCase, and blank input returns null. Lowercasing first lets
    	// uppercase ASCII letters pass the a–z test in getPinyinOptions.
    	final List list = buildCombinations(nameStr.toLowerCase());
    	return toStringArray(list);
    }
    
    /**
     * The result holds one list per combination, so its size is the product of each character's
     * reading count: ten characters with two readings each give 1,024 lists. The method is
     * synchronized, so concurrent calls run one after another on the class lock.
     */
    private synchronized static List buildCombinations(String name) {
        if (name == null || name.trim().equals("")){
            return null;
        }
        List pinyinList = new LinkedList();
		char[] nameChar = name.toCharArray();
		String[] nameStr = null;
		int size = 0;
		// Starts from one empty combination, so characters that yield no readings leave the lists
		// unchanged.
		pinyinList.add(new LinkedList());
		for (int i = 0; i < nameChar.length; i++) {
			nameStr = getPinyinOptions(nameChar[i]);
			// size is fixed before the readings loop, so copies added for this character are not
			// extended again by later readings of the same character.
			size = pinyinList.size();
			if (nameStr==null){
			   // An unsupported character becomes an empty array, so the j loop does not run and
			   // the character is dropped: "a b" yields the single combination [a, b], written as
			   // "~a~b".
			   nameStr = new String[0];
			}
			for (int j = 0; j < nameStr.length; j++) {
				List list;
				List tmpList = new LinkedList();
				for (int k = 0; k < size; k++) {
					// Every reading except the last goes onto fresh copies. The last is appended
					// in place only after all copies are made, so the originals are still
					// unextended when they are copied. Trace: from [[]], a character with readings
					// x and y gives [[y], [x]], and a following character with reading z gives
					// [[y, z], [x, z]].
					if (j == nameStr.length - 1) {
						list = (List) pinyinList.get(k);
						list.add(nameStr[nameStr.length - 1]);
					} else {
						list = new LinkedList((Collection) pinyinList.get(k));
						list.add(nameStr[j]);
						tmpList.add(list);
					}
				}
				pinyinList.addAll(tmpList);
			}
		}
		return pinyinList;
    }
    private static String[] getPinyinOptions(char strChar) {
    	String[] pinyinStr;
        // A new output format is built on each call: lowercase, with tone marks removed.
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Only characters above 128 go to the map or to pinyin4j. Character 128 itself, and any
        // ASCII character other than '#', a–z and 0–9, returns null.
        if (strChar>128) {
	        try {
	        	if (pinyinMap.containsKey(strChar)){
	        		pinyinStr = new String[]{(String)pinyinMap.get(strChar)};
	        	} else {
		            // pinyin4j returns null for a character it does not treat as Chinese, and the
		            // caller handles that as no readings.
		            pinyinStr = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(strChar, outputFormat);
		            // Removing tones can make several readings identical, so duplicates are
		            // dropped and the first-seen order is kept. Arrays with a single reading skip
		            // this step.
		            if (pinyinStr!=null&&pinyinStr.length>1){
		            	List list = new LinkedList();
		            	for (int i=0;i<pinyinStr.length;i++){
		            		//消除重复
		            		if (!list.contains(pinyinStr[i])) list.add(pinyinStr[i]);
		            	}
		            	pinyinStr = new String[list.size()];
		            	for (int i=0;i<pinyinStr.length;i++){
		            		pinyinStr[i] = (String) list.get(i);
		            	}
		            }
	        	}
	        } catch (BadHanyuPinyinOutputFormatCombination e) {
	            e.printStackTrace();
	            // If the output format is rejected, the character itself becomes its only reading.
	            pinyinStr = new String[]{strChar+""};
	        }
        } else if (strChar=='#'
        	|| (strChar>='a'&&strChar<='z')
        	|| (strChar>='0'&&strChar<='9')	
        ) pinyinStr = new String[]{strChar+""};
        else
        	pinyinStr = null;
        return pinyinStr;
    }
    private static String[] toStringArray(final List list) {
	    // Passes on the null that buildCombinations returns for blank input.
	    if (list == null)
	    	return null;
	    final String[] result = new String[list.size()];
	    for (int i=0;i<list.size();i++){
	    	final List nl = (List) list.get(i);
	    	StringBuffer sb = new StringBuffer();
	    	for (int k=0;k<nl.size();k++){
	    		sb.append((String) nl.get(k));
	    		if (nl.size() != k+1){
	    			sb.append("~");
	    		}
	    	}
	    	// Each combination becomes "~" followed by its readings joined with "~": [y, z] gives
	    	// "~y~z". An empty combination, as from the input "!!", gives just "~".
	    	result[i] = "~"+sb.toString();
	    }
	    return result;
	}
}
