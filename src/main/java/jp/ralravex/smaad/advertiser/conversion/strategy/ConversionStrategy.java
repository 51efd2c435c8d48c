package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

/**
 * Common entry point: each strategy receives the shared ConversionParams and starts its own
 * conversion flow.
 */
public interface ConversionStrategy {
    void execute(ConversionParams params);
}
