package jp.ralravex.smaad.tracking;

/**
 * 用于构建 URL 的 KEY 值列表。
 *
 */
enum UrlKey {
    
    /** 媒体端页面跟踪服务器 URL（不带路径） */
    PageTrackingServerUrl,
    
    /** 追踪方式分析 URL */
    TrackingWayUrl,
    
    /** 设备指纹获取 URL */
    FingerprintUrl,
    
    /** 广告主 APP 上 SDK 数据收集 URL */
    ConversionSiteOpenUrl,
    
    /** SDK 初始化检查 URL */
    IsSiteOpenUrl,
    
    /** google referer 获取 URL */
    ConversionReferrerUrl,
    
    /** 指纹转化 URL */
    ConversionFingerprintUrl,
    
    /** APP2APP 广告需要通信的 URL */
    ConversionApp2AppUrl,
    
    /** DeepLink 转化通知 URL */
    ConversionDeeplinkUrl,
    
    /** 事件通知 URL */
    EventUrl,
    
    /** 时区获取 URL */
    TimezoneUrl,
    
    /** check_cv 获取匹配类型 URL */
    CheckCVUrl,
    
    /** 媒体端 SDK 根 URL（不带路径） */
    PageMediaRootUrl,
    
    /** SDK 用 API URL */
    MediaSDKAdApiUrl,
    
    /** 广告曝光 URL */
    AdImpressionUrl,
    
    /** 点击跳转 URL */
    ClickUrlHost,
    
    /** 媒体端广告轮换模式 URL */
    PageAdRotationUrl,
    
    /** 设备 ID 参数 KEY */
    DeviceIdKey
    
}
