package cn.mibetia.supersdk.channel.open;

/**
 * Filled in by the packed native parser bodies; nothing else reads it.
 */
public class ProductInfo {
}
