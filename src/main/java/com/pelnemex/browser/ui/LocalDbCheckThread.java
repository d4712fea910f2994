/*
 * Worker thread that runs T9Search.checkDbState and, only when that returns true, sends code 2 to
 * the LocalSearch handler.
 */
package com.pelnemex.browser.ui;

import com.pelnemex.browser.data.T9Search;

class LocalDbCheckThread extends Thread {
	final LocalSearch search;

	LocalDbCheckThread(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		if (T9Search.checkDbState(this.search.context)) // 本地数据库状态正常时发送消息 2
			this.search.handler.sendEmptyMessage(2);
	}
}
