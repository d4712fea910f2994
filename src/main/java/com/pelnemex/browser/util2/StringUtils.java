/*
 * Regex helpers for pulling text out of HTML (first or all matches, tag stripping, meta content),
 * plus duration formatting and MD5 hex digests.
 */
package com.pelnemex.browser.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 */
public class StringUtils {

	/**
	 * 返回第一个正则匹配的值
	 * 
	 * @param regex
	 * @param content
	 */
	public static String matchFirst(String regex, String content){
		// Matching ignores case and returns the whole match (group 0), never a capture group; the
		// result is "" when nothing matches.
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);

        if (matcher.find()) {
        	return matcher.group(0);
        }
        return "";
	}
	
	/**
	 * 返回全部正则匹配的值
	 * 
	 * @param regex
	 * @param content
	 */
	public static ArrayList matchAll(String regex, String content){
		ArrayList arrayList = new ArrayList();
		
		// Unlike matchFirst, this pattern is case-sensitive; the list is empty when nothing
		// matches.
		Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
        	arrayList.add(matcher.group());
        }
        
        return arrayList;
	}
	
	/**
	 * 清除HTML标签
	 * 
	 * @param content
	 */
	public static String stripTags(String content){
		// The lazy .+? with DOTALL ends each tag at its first '>' and also removes tags that span
		// lines. Only '\n' is removed afterwards, so "<p>Hi\n<b>there</b></p>" becomes "Hithere".
		Pattern pattern = Pattern.compile("<.+?>", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll("");

		content = content.replaceAll("\n", "").trim();
        
		return content;
	}
	
	/**
	 * 提取HTML中Meta的值
	 * 
	 * @param property
	 * @param content
	 */
	public static String extractMetaContent(String property, String content){
		
		String result;

		// property is placed into the regex unescaped, and it must come before content, separated
		// by whitespace. Each pass narrows the text: the whole tag, then content="My Video", then
		// "My Video", and finally the quotes are removed. If any pass finds nothing, the result is
		// "".
		content = StringUtils.matchFirst("<meta\\s+property=\"" + property + "\"\\s+content=\"([^\"]+)\"", content);
        content = StringUtils.matchFirst("content=\".*?\"", content);
        content = StringUtils.matchFirst("\".*?\"", content);

        result = content.replaceAll("\"", "").trim();
        return result;
	}
	
	/**
	 * 时间转换
	 * 
	 * @param sec
	 */
	public static String formatDuration(int sec){
		StringBuilder sb = new StringBuilder();
		// Examples: 3725 gives "01:02:05" and 125 gives "02:05". Hours are not wrapped, so 360000
		// gives "100:00:00".
		if(sec >= 3600){
			sb.append(String.format("%02d", sec / 3600));
			sb.append(":");
			sb.append(String.format("%02d", ((sec % 3600) / 60)));
			sb.append(":");
			sb.append(String.format("%02d", sec % 60));
		}else{
            sb.append(String.format("%02d", sec / 60));
            sb.append(":");
            sb.append(String.format("%02d", sec % 60));
		}
		return  sb.toString();
	}
	
	/**
	 * 生成MD5值字符串
	 *
	 * @param content
	 */
	public static String md5(String content) {
		byte[] bs;

		try {
			bs = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// should never happened
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder sb = new StringBuilder(bs.length * 2);
		for (byte b : bs) {
			// toHexString drops a leading zero, so 0x0a would print as "a". The padding keeps the
			// output at 32 characters, and & 0xFF turns a signed byte -1 into "ff".
			if ((b & 0xFF) < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(b & 0xFF));
		}

		return sb.toString();
	}
}
