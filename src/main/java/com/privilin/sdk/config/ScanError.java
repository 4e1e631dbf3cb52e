/*
 * Turns a numeric scan or configuration error code into a message in Chinese or English, chosen by
 * SdkConfig.chinese. setErrorCode stores the code and caches its message, and getMessage returns
 * that cached text.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.locate.SdkConfig;

public class ScanError {
    /**
     * Zero with an empty message until setErrorCode is called.
     */
    private int errorCode = 0;
    private String message = "";

    public String getMessage() {
        return this.message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // The language is fixed at this call: if SdkConfig.chinese changes later, getMessage still
        // returns text in the language that was current here.
        this.message = messageFor(errorCode);
    }

    /**
     * Codes are grouped by their leading digit. 1xxxx covers connecting and finding the GATT
     * service; 2xxxx covers connection verification, writes and the passkey; 3xxxx is mostly
     * reads; 4xxxx covers missing services or characteristics, parsing and empty input; 5xxxx
     * covers the LED. Several codes share one text, such as 20002 to 20004 and 30002 to 30007, so
     * the message alone cannot tell them apart. Any code not listed, including 0, gives the empty
     * string.
     */
    public String messageFor(int errorCode) {
        String message = "";
        switch (errorCode) {
            case 10000:
                return SdkConfig.chinese ? "连接设备失败" : "Connect Device Failed.";
            case 10001:
                return SdkConfig.chinese ? "连接设备超时" : "Connect Device Timeout.";
            case 10002:
                return SdkConfig.chinese ? "获取GATT Service失败" : "Get GATT Service Failed.";
            case 10003:
                return SdkConfig.chinese ? "获取GATT Service超时" : "Get GATT Service Timeout.";
            case 20001:
                return SdkConfig.chinese ? "连接验证失败" : "Connection Verification Failed.";
            case 20002:
                return SdkConfig.chinese ? "写入失败" : "Write Failed.";
            case 20003:
                return SdkConfig.chinese ? "写入失败" : "Write Failed.";
            case 20004:
                return SdkConfig.chinese ? "写入失败" : "Write Failed.";
            case 20005:
                return SdkConfig.chinese ? "写入错误" : "Write False.";
            case 20006:
                return SdkConfig.chinese ? "写入错误" : "Write False.";
            case 20007:
                return SdkConfig.chinese ? "防篡改密钥错误" : "Passkey False.";
            case 20008:
                return SdkConfig.chinese ? "写Characteristic失败" : "Write Characteristic Failed.";
            case 20009:
                return SdkConfig.chinese ? "开启防篡改模式请填写防篡改密钥" : "Please Fill in Passkey First.";
            case 20010:
                return SdkConfig.chinese ? "SeekcyBeacon当前已经处于防篡改模式下" : "At Present Already in Passkey Mode.";
            case 30001:
                return SdkConfig.chinese ? "非SeekcyBeacon" : "Is't SeekcyBeacon, can' config!";
            case 30002:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30003:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30004:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30005:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30006:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30007:
                return SdkConfig.chinese ? "读取信息失败" : "Read Datas Failed.";
            case 30008:
                return SdkConfig.chinese ? "写Characteristic失败" : "Write Characteristic Failed.";
            case 40001:
                return SdkConfig.chinese ? "Gatt Service没有找到" : "Can not found Gatt Service.";
            case 40002:
                return SdkConfig.chinese ? "Characteristic没有找到" : "Can not found Characteristic.";
            case 40003:
                return SdkConfig.chinese ? "读取的数据解析失败" : "Analyze Read Datas Failed.";
            case 40006:
                return SdkConfig.chinese ? "输入的数据为空" : "Input Datas Empty.";
            case 50001:
                return SdkConfig.chinese ? "改变led状态失败，iBeacon版本不支持" : "Change Led Status Failed, this Version is not Supported";
            case 50002:
                return SdkConfig.chinese ? "改变led状态失败，设置的值有错" : "Change Led Status Failed, Setting Value Error.";
            default:
                return message;
        }
    }
}
