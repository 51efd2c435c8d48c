package jp.ralravex.smaad.tracking;

/**
 * Environments the SDK can talk to; SmaadUrls keeps one URL map per environment.
 */
enum Environment {

    /** Production. */
    Release
    
}
