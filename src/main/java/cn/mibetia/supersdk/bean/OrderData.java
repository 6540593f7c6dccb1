package cn.mibetia.supersdk.bean;

/**
 * Filled in by the packed native parser bodies; nothing else reads it.
 */
public class OrderData {
}
