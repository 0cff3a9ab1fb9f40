package com.fenlazo.market.presentation.presenter.alipay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付宝支付结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result={")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo={")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/**
	 * 9000 支付成功, 6001 用户取消, 其它 支付失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
