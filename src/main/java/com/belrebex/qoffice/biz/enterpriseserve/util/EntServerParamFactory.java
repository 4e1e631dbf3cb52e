/*
 * Builds request parameters for enterprise-service calls from the current account in
 * AccountManager, plus fixed client values.
 */
package com.belrebex.qoffice.biz.enterpriseserve.util;

import com.belrebex.protocol.enterpriseserve.EntServerParam;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

public class EntServerParamFactory {
	public static EntServerParam create() {
		EntServerParam param = new EntServerParam();
		param.setUid(AccountManager.getInstance().getUid());
		param.setMobile(AccountManager.getInstance().getPhone());
		param.setOrgId(AccountManager.getInstance().getCurrentOrgId());
		// apiVer, appVersion, os and language are fixed constants; only the account fields and
		// UrlConfig.orgType vary between calls.
		param.setApiVer(17);
		param.setHwToken(AccountManager.getInstance().getHwToken());
		param.setAppVersion("3.3.3");
		param.setOs("android");
		param.setLanguage("zh_CN");
		param.setEcids(AccountManager.getInstance().getEcCodes());
		param.setOrgType(UrlConfig.orgType);
		return param;
	}
}
