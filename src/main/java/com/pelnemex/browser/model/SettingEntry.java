/*
 * Builds a list of system settings screens, each with a label, a title and the fully qualified
 * class name of a settings activity. The list is filled only when the configured locale's country
 * is "cn" in any case, and otherwise comes back empty. One static list is cleared and refilled on
 * every load, so every caller shares the same list object.
 */
package com.pelnemex.browser.model;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SettingEntry {
	public String label;
	public String title;
	public String className;

	/**
	 * Shared by all callers: each loadEntries call clears and refills it, so a list returned
	 * earlier changes as well.
	 */
	private static List entries = new ArrayList();

	public SettingEntry(String label, String title, String className) {
		this.label = label;
		this.title = title;
		this.className = className;
	}

	/**
	 * Returns the static list itself, not a copy. It holds 38 entries for a "cn" country and none
	 * otherwise.
	 */
	public static List loadEntries(Context context) {
		populate(context);
		return entries;
	}

	private static void populate(Context context) {

		// Clearing first stops repeated loads from duplicating entries.
		entries.clear();
		// The country comes from the resources' configuration locale, not from
		// Locale.getDefault().
		Configuration cfg = context.getResources().getConfiguration();
		String country = cfg.locale.getCountry();
		// Logs the country code at error level on every load.
		Log.e("locale", country);
		// The match ignores case, so "CN" and "cn" both qualify. Any other country, including an
		// empty one, leaves the list empty.
		if (country.equalsIgnoreCase("cn")) {
			// Every entry uses the same text for label and title, and className names the activity
			// class to target.
			entries.add(new SettingEntry("辅助功能设置", "辅助功能设置",
					"com.android.settings.AccessibilitySettings"));
			entries.add(new SettingEntry("选择活动", "选择活动",
					"com.android.settings.ActivityPicker"));

			entries.add(new SettingEntry("APN设置", "APN设置",
					"com.android.settings.ApnSettings"));
			entries.add(new SettingEntry("应用程序设置", "应用程序设置",
					"com.android.settings.ApplicationSettings"));

			entries.add(new SettingEntry("设置GSM/UMTS波段", "设置GSM/UMTS波段",
					"com.android.settings.BandMode"));
			entries.add(new SettingEntry("电池信息", "电池信息",
					"com.android.settings.BatteryInfo"));

			entries.add(new SettingEntry("日期和时间设置", "日期和时间设置",
					"com.android.settings.DateTimeSettings"));
			entries.add(new SettingEntry("日期和时间设置向导", "日期和时间设置向导",
					"com.android.settings.DateTimeSettingsSetupWizard"));
			entries.add(new SettingEntry("开发设置", "开发设置",
					"com.android.settings.DevelopmentSettings"));
			entries.add(new SettingEntry("设备管理器", "设备管理器",
					"com.android.settings.DeviceAdminSettings"));

			entries.add(new SettingEntry("关于手机", "关于手机",
					"com.android.settings.DeviceInfoSettings"));
			entries.add(new SettingEntry("字体大小", "字体大小",
					"com.android.settings.Display"));
			entries.add(new SettingEntry("显示设置", "显示设置",
					"com.android.settings.DisplaySettings"));
			entries.add(new SettingEntry("底座设置", "底座设置",
					"com.android.settings.DockSettings"));
			entries.add(new SettingEntry("SIM卡锁定设置", "SIM卡锁定设置",
					"com.android.settings.IccLockSettings"));
			entries.add(new SettingEntry("应用程序信息", "应用程序信息",
					"com.android.settings.InstalledAppDetails"));
			entries.add(new SettingEntry("语言和键盘设置", "语言和键盘设置",
					"com.android.settings.LanguageSettings"));
			entries.add(new SettingEntry("选择手机语言", "选择手机语言",
					"com.android.settings.LocalePicker"));

			entries.add(new SettingEntry("选择手机语言向导", "选择手机语言向导",
					"com.android.settings.LocalePickerInSetupWizard"));
			entries.add(new SettingEntry("管理应用程序", "管理应用程序",
					"com.android.settings.ManageApplications"));
			entries.add(new SettingEntry("恢复出厂设置", "恢复出厂设置",
					"com.android.settings.MasterClear"));
			entries.add(new SettingEntry("设置键盘", "设置键盘",
					"com.android.settings.PhysicalKeyboardSettings"));
			entries.add(new SettingEntry("隐私设置", "隐私设置",
					"com.android.settings.PrivacySettings"));
			entries.add(new SettingEntry("格式化手机存储", "格式化手机存储",
					"com.android.settings.MediaFormat"));

			entries.add(new SettingEntry("代理设置", "代理设置",
					"com.android.settings.ProxySelector"));

			entries.add(new SettingEntry("手机信息", "手机信息",
					"com.android.settings.RadioInfo"));
			entries.add(new SettingEntry("正在运行的程序", "正在运行的程序",
					"com.android.settings.RunningServices"));
			entries.add(new SettingEntry("位置和安全设置", "位置和安全设置",
					"com.android.settings.SecuritySettings"));
			entries.add(new SettingEntry("系统设置", "系统设置",
					"com.android.settings.Settings"));

			entries.add(new SettingEntry("安全信息", "安全信息",
					"com.android.settings.SettingsSafetyLegalActivity"));
			entries.add(new SettingEntry("声音设置", "声音设置",
					"com.android.settings.SoundSettings"));
			// The Bluetooth and Wi-Fi screens live in sub-packages, so their class names carry an
			// extra package segment.
			entries.add(new SettingEntry("蓝牙", "蓝牙",
					"com.android.settings.bluetooth.BluetoothSettings"));
			entries.add(new SettingEntry("绑定与便携式热点", "绑定与便携式热点",
					"com.android.settings.TetherSettings"));
			entries.add(new SettingEntry("文字转语音设置", "文字转语音设置",
					"com.android.settings.TextToSpeechSettings"));

			entries.add(new SettingEntry("wifi设置", "wifi设置",
					"com.android.settings.wifi.WifiSettings"));
			entries.add(new SettingEntry("用户词典", "用户词典",
					"com.android.settings.UserDictionarySettings"));
			entries.add(new SettingEntry("语音输入与输出设置", "语音输入与输出设置",
					"com.android.settings.VoiceInputOutputSettings"));
			entries.add(new SettingEntry("无线和网络设置", "无线和网络设置",
					"com.android.settings.WirelessSettings"));
		}
	}
}
