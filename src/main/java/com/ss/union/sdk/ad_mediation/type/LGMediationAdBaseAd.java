/*
 * Declares a base ad interface holding one enum that maps the integer interaction codes of ads to
 * named kinds, with UNKNOWN as the fallback.
 */
package com.ss.union.sdk.ad_mediation.type;

public interface LGMediationAdBaseAd {
	/**
	 * 切记：因广告类型返回是int型，此项需要自己枚举
	 */
	enum InteractionType {
		/**
		 * 浏览器展示
		 */
		BROWSER(2),
		/**
		 * 落地页
		 */
		LANDING_PAGE(3),
		/**
		 * 下载
		 */
		DOWNLOAD(4),
		/**
		 * 拨号
		 */
		DIAL(5),

		UNKNOWN(-1);
		public int index;

		InteractionType(int index) {
			this.index = index;
		}

		/**
		 * Any code other than 2 to 5, such as 0 or 7, maps to UNKNOWN.
		 */
		public static InteractionType getType(int index) {
			switch (index) {
			case 2:
				return BROWSER;
			case 3:
				return LANDING_PAGE;
			case 4:
				return DOWNLOAD;
			case 5:
				return DIAL;
			default: // fall out
			}
			return UNKNOWN;
		}

		public int getIndex() {
			return index;
		}
	}
}
