/*
 * Wraps a TTAdDislike so that callers can register a reduced callback and show its dialog;
 * selection and cancel events are forwarded, while show and refuse events are dropped.
 */
package com.ss.union.sdk.ad_mediation.views;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

/**
 * 原生广告 dislike 封装
 */
public class LGMediationAdDislike {
	public TTAdDislike ttAdDislike ;

	public LGMediationAdDislike(TTAdDislike dislike){
		ttAdDislike = dislike;
	}

	/**
	 * 接口获取用户选择的原因
	 *
	 * @param callback 用户选中不喜欢原因或取消后,会调用此函数
	 */
	public void setDislikeInteractionCallback(final LGMediationAdDislike.InteractionCallback callback) {
		// Replaces any callback already set on the wrapped object; the given callback must be
		// non-null, because onSelected and onCancel call it directly.
		ttAdDislike.setDislikeCallback(new TTDislikeCallback() {
			@Override
			public void onShow() {
			}

			@Override
			public void onSelected(int position, String value) {
				callback.onSelected(position, value);
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}

			@Override
			public void onRefuse() {

			}
		});
	}

	/**
	 * 获取用户选择的原因
	 */
	public interface InteractionCallback {

		void onSelected(int position, String value);

		void onCancel();
	}

	/*
	 * 调用dislike dialog
	 * */
	public void showDislikeDialog(){
		ttAdDislike.showDislikeDialog();
	}
}
