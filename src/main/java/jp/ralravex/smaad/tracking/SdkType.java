package jp.ralravex.smaad.tracking;

/**
 * SDK 类型枚举。
 */
public enum SdkType {

    /** 媒体 SDK */
    Media ("1.0.0"),
    
    /** 广告商 SDK */
    Advertiser ("1.1.1");
    
    /**
     * Sent as the version query parameter by SmaadUrls.buildUrlForSdk, so Media and Advertiser
     * calls report different values.
     */
    private String version;
    
    /**
     * 参数赋值。
     * 
     * @param version SDK 版本号
     */
    SdkType(String version) {
        
        this.version = version;
        
    }
    
    /**
     * 获取 SDK 版本号。
     * 
     * @return SDK 版本号
     */
    public String getVersion() {
     
        return this.version;
        
    }
    
}
